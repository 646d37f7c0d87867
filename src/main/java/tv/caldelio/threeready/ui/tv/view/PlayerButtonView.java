/*
 * A focusable player control made of an icon above a title, inflated from a layout and bound to
 * its two child views. Focus on the icon brightens it and reveals the title, and click listeners
 * go to the icon instead of the container. Title and image can come from XML attributes, which are
 * read after inflation so the bound children already exist.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class PlayerButtonView extends LinearLayout {
    public static final String TAG = PlayerButtonView.class.getName();

    @BindView(R.id.player_icon_item_icon)
    ImageView playerIcon;

    @BindView(R.id.player_icon_item_title)
    FontTextView playerIconTitle;

    public PlayerButtonView(Context context) {
        this(context,null);
    }
    public PlayerButtonView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PlayerButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before the attributes are read, because setTitle and setImage use the bound
        // child views.
        initialize();

        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PlayerButtonView, defStyleAttr, 0);
            try {
                setTitle(ta.getString(R.styleable.PlayerButtonView_title));
                // Falls back to id 0 when the attribute is absent, which leaves the icon without
                // an image.
                setImage(ta.getResourceId(R.styleable.PlayerButtonView_resourceId, 0));
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * Each call adds another inflated copy of the layout as children; the constructor calls it
     * once.
     */
    public void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_icon_item, this);
        ButterKnife.bind(this);
        playerIconTitle.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        // INVISIBLE rather than GONE keeps the title's space, so the layout does not shift when
        // focus reveals it.
        playerIconTitle.setVisibility(View.INVISIBLE);
        setOrientation(VERTICAL);

        playerIcon.setOnFocusChangeListener((view, hasFocus) -> {
            // apply focus
            if (hasFocus) {
                playerIcon.setAlpha(1.0f);
                playerIconTitle.setVisibility(View.VISIBLE);
            } else {
                playerIcon.setAlpha(0.75f);
                playerIconTitle.setVisibility(View.INVISIBLE);
            }
        });
        // Pointing down-focus at the icon itself keeps D-pad down presses on this button.
        playerIcon.setNextFocusDownId(playerIcon.getId());
    }

    public void setTitle(String title){
        playerIconTitle.setText(title);
    }

    public void setImage(int resourceId){
        playerIcon.setImageResource(resourceId);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Clicks are routed to the icon, the focusable child, and the container itself gets no
        // listener.
        playerIcon.setOnClickListener(onClickListener);
    }

}
