/*
 * Adds a notification icon to the main menu bar after the search and settings icons. Its click
 * works like the others: it records the icon as selectedView, notifies the MenuClickListener and
 * sets the sub-menu flag.
 */
package tv.caldelio.threeready.ui.menu.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R;

public class MainMenuView extends FlavoredMainMenuView {

    @BindView(R.id.main_menu_notification)
    protected NotificationView notificationIconView;

    public MainMenuView(Context context) {
        super(context);
    }

    public MainMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setUpMenuRightSide() {
        // Calling super first keeps search and settings ahead of notification in menuIconViewList,
        // so the left wrap-around still starts from an inherited icon.
        super.setUpMenuRightSide();

        menuIconViewList.add(notificationIconView);
        notificationIconView.setOnClickListener((v) -> {
            if (menuClickListener != null) {
                selectedView = notificationIconView;
                menuClickListener.onNotificationIconClick();
                setItemSelectionStatus();
            }
        });
    }
}
