/*
 * Draws a row of dots that tracks the selected gallery item. addItemNumber records the item count
 * and chooses which of the five inflated dots take part. moveToPosition and the left and right
 * steps update currentPosition, then enable the dot at the computed index and disable the others.
 * With five or more items the enabled dot moves inside a five-dot window, so the middle dot stands
 * for most positions.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.ui.R;

/**
 * View for the step indicator under the gallery module.
 */
public class NavigationGalleryStepsView extends LinearLayout {

    /**
     * The layout must contain ids gallery_step_1 to gallery_step_5 for this count.
     */
    private static final int NUMBER_OF_DOTS = 5;

    private final List<View> views = new ArrayList<>();

    private int numberOfItems = 0;
    private int currentPosition = 0;

    public NavigationGalleryStepsView(Context context) {
        super(context);
        init();
    }

    public NavigationGalleryStepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationGalleryStepsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NavigationGalleryStepsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.gallery_steps, this, true);
    }

    public void addItemNumber(int number) {
        numberOfItems = number;
        addViews(number);
    }

    public void moveToPosition(int index) {
        // Negative indices are ignored, and larger ones wrap: index 7 with 5 items gives position
        // 2.
        if(index < 0) {
            return;
        }

        // addItemNumber must have been called first, because a count of 0 here divides by zero.
        currentPosition = index % numberOfItems;
        activateNeededPosition();
    }

    public void movePositionToLeft() {
        if(currentPosition == 0) {
           return;
        }

        currentPosition--;
        activateNeededPosition();
    }

    public void movePositionToRight() {
        if(currentPosition == numberOfItems - 1) {
            return;
        }

        currentPosition++;
        activateNeededPosition();
    }

    private void addViews(int numberOfItems) {
        views.clear();
        for(int i=0; i<NUMBER_OF_DOTS; i++) {
               // Each dot's id is looked up by its resource name, built from the loop index.
               View view = findViewById(getResources().getIdentifier("gallery_step_" + (i + 1),
                       "id", getContext().getPackageName()));

               // Only the first dot starts enabled.
               view.setEnabled(i == 0);

               // A single item hides every dot and leaves views empty, so later moves change
               // nothing. Otherwise only the first numberOfItems dots are kept: 3 items keeps dots
               // 1 to 3 and hides 4 and 5.
               if(numberOfItems == 1) {
                   view.setVisibility(INVISIBLE);
               } else if(i < numberOfItems) {
                   this.views.add(view);
               } else {
                   view.setVisibility(INVISIBLE);
               }
        }
    }

    private void activateNeededPosition() {
        if(views.size() == 0) {
            return;
        }

        int neededPosition;

        // With fewer than five active dots, each position maps straight to its own dot.
        if(views.size() < NUMBER_OF_DOTS) {
            neededPosition = currentPosition;
        } else {
            // Example with 8 items: positions 0 and 1 use dots 0 and 1, positions 2 to 5 stay on
            // the middle dot 2, position 7 uses dot 4, and position 6 (above 8-1-2=5) computes
            // 8-6+1=3.
            if(currentPosition < NUMBER_OF_DOTS / 2) {
                neededPosition = currentPosition;
            } else if(currentPosition == numberOfItems - 1) {
                neededPosition = NUMBER_OF_DOTS - 1;
            } else if(currentPosition > numberOfItems - 1 - NUMBER_OF_DOTS / 2) {
                neededPosition = numberOfItems - currentPosition + 1;
            } else {
                neededPosition = NUMBER_OF_DOTS / 2;
            }
        }

        for(int i=0; i<views.size(); i++) {
            View view = views.get(i);
            view.setEnabled(i == neededPosition);
        }
    }
}
