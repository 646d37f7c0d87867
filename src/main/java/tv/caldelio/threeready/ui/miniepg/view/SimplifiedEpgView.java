/*
 * Puts a channel zapper beside a program guide and connects them: the zapper's channel choice
 * drives the guide's load. The constructor inflates the layout, binds both child views and then
 * registers the zapper listener, which only forwards real channel changes. initialize hands the
 * starting channel id to the zapper. Key events go to the guide first, then to the zapper, and
 * then to the default handling.
 */
package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

/**
 * Simplified version of EPG for normal mode.
 */
public class SimplifiedEpgView extends FrameLayout {
    private static final String TAG = "tv.caldelio.threeready.ui.miniepg.view.SimplifiedEpgView";

    /**
     * Both child views are filled by ButterKnife.bind in the constructor, before any other use.
     */
    @BindView(R.id.program_guide)
    ProgramGuideView mProgramGuideView;

    @BindView(R.id.channel_zapper)
    ChannelZapperView mChannelZapperView;

    protected final Navigator navigator =  Components.get(Navigator.class);

    public SimplifiedEpgView(Context context) {
        this(context, null);
    }

    public SimplifiedEpgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplifiedEpgView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors chain here with null attributes and zero style values.
     */
    public SimplifiedEpgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayout(), this, true);

        // Binding has to come before the listener call on the next line, since mChannelZapperView
        // is unset until then.
        ButterKnife.bind(this, this);
        mChannelZapperView.setOnChannelSelectedListener(mOnChannelSelectedListener);
    }

    protected int getLayout() {
        return R.layout.simplified_epg;
    }

    /**
     * Initialize the view with an initial channel.
     *
     * @param channelId The id of the channel to set initial focus to.
     */
    public void initialize(String channelId) {
        // Only forwards the id; the guide loads data when the zapper reports a selected channel.
        mChannelZapperView.setInitialChannel(channelId);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The guide gets the event first so it can hold back a center key while its data still
        // belongs to the previous channel.
        if (mProgramGuideView.dispatchKeyEvent(event)) {
            return true;
        }

        if (mChannelZapperView.dispatchKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private ChannelZapperView.OnChannelSelectedListener mOnChannelSelectedListener = new ChannelZapperView.OnChannelSelectedListener() {
        @Override
        public void onChannelSelected(TvChannel channel, boolean channelHasChanged) {
            // The guide reloads only when the channel actually changed, so a selection of the same
            // channel does not restart the load.
            if (channelHasChanged) {
                mProgramGuideView.onSelectedChannelChanged(channel);
            }
        }
    };
}
