/*
 * Placeholder view for an app channel, made of a background image, a logo and a translated prompt.
 * The constructors inflate the layout into this view, onFinishInflate binds the three children,
 * and setupView then fills them. setupView needs the binding to be done first, or the fields are
 * null.
 */
package tv.caldelio.threeready.ui.generic.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class AppChannelView extends RelativeLayout {
    /**
     * Resolved from the component registry when the instance is created, so Translator must be
     * registered before any AppChannelView is built.
     */
    private final Translator mTranslator = Components.get(Translator.class);

    @BindView(R.id.app_channel_view_background)
    protected ImageView background;

    @BindView(R.id.app_channel_view_logo)
    protected ImageView logo;

    @BindView(R.id.app_channel_view_message)
    protected TextView message;

    public AppChannelView(Context context) {
        this(context, null);
    }

    public AppChannelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here with null attributes and zero style values. The layout
     * is attached to this view as its content.
     */
    public AppChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(R.layout.app_channel_view, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding searches this view, so the ids must come from the layout inflated in the
        // constructor.
        ButterKnife.bind(this);
    }

    public void setupView(TvChannel channel) {
        // Check for netflix banner image in the config.
        String netflixBanner = Components.get(LayoutConfig.class).getNetflixBanner();
        // A non-empty configured URL is loaded asynchronously by Glide into the background view. A
        // null or empty one falls back to the bundled drawable, which is set as the view's
        // background rather than its image.
        if (!TextUtils.isEmpty(netflixBanner)) {
            Glide.with(this).load(netflixBanner).into(background);
        } else {
            background.setBackgroundResource(R.drawable.netflix_bg);
        }

        logo.setBackgroundResource(R.drawable.netflix_logo_player);
        // The prompt is looked up in Translator by key, so it follows the current UI language.
        message.setText(mTranslator.get("APP_CHANNEL_OK_TO_START"));
    }
}
