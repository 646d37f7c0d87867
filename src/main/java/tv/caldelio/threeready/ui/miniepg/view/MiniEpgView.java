package tv.caldelio.threeready.ui.miniepg.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.threeready.ui.R;

public class MiniEpgView extends SimplifiedEpgView {
    private static final String TAG = MiniEpgView.class.getName();

    @BindView(R.id.channel_zapper)
    ChannelZapperView mChannelZapperView;

    @BindView(R.id.program_guide)
    VerticalModeProgramGuideView mProgramGuideView;

    public MiniEpgView(Context context) {
        this(context, null);
    }

    public MiniEpgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniEpgView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public MiniEpgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Binds in the constructor, after the super constructor has already inflated the layout
        // from getLayout().
        ButterKnife.bind(this);

        setActivated(true);
    }

    /**
     * Initialize the MiniEpgView with a given channel and reference time.
     * @param currentChannelId The id of the current channel.
     * @param referenceTime    The scroll reference time for the program guide.
     * @param shouldExpand      True if the program guide should be expanded.
     */
    public void initialize(String currentChannelId, long referenceTime, boolean shouldExpand) {
        // The base initialization runs first, so the guide is set up before its reference time and
        // expand state are applied.
        initialize(currentChannelId);

        // Set the reference time for the program guide.
        mProgramGuideView.setInitScrollReferenceTime(referenceTime);

        // Set the expanded state.
        mProgramGuideView.setShouldExpandProgramGuide(shouldExpand);
    }

    @Override
    protected int getLayout() {
        return R.layout.mini_epg;
    }

    /**
     * Notify the mini-EPG of user interaction, will direct to the program guide.
     */
    public void onUserInteraction() {
        mProgramGuideView.onUserInteraction();
    }

    /**
     * Called when the Mini EPG view is destroyed.
     */
    public void onDestroy() {
        // Both children must be destroyed here; this view does not release them anywhere else.
        mChannelZapperView.onDestroy();
        mProgramGuideView.onDestroy();
    }

    public void setTvGuideStateChangeListener(MiniExpandableProgramGuideView.TvGuideStateChangeListener tvGuideStateChangeListener) {
        mProgramGuideView.setTvGuideStateChangeListener(tvGuideStateChangeListener);
    }

    /**
     * Only sets the expand flag; nothing else is done here to open the guide.
     */
    public void openTvGuide(boolean withExpand) {
        mProgramGuideView.setShouldExpandProgramGuide(withExpand);
    }

    /**
     * Update view when the new content is displayed.
     */
    public void onContentShown() {
        mChannelZapperView.onContentShown();
        mProgramGuideView.onContentShown();
    }

    /**
     * Called when the channel is switched.
     */
    public void onChannelSwitched(String currentChannelId) {
        mChannelZapperView.selectChannel(currentChannelId);
    }

    /**
     * Reports the requested expand state, not whether an expand animation has finished.
     */
    public boolean isProgramGuideExpanded() {
        return mProgramGuideView.shouldExpandProgramGuide();
    }

}
