/*
 * Hosts an app widget and reads gestures over it before its child views do. ACTION_DOWN records
 * the time and position, and ACTION_UP compares them against those values. The result is a long
 * press, a horizontal swipe that moves MainActivity.viewPager one page, a vertical swipe that is
 * swallowed, or a tap left to the widget. The overridden setter only stores the long-press
 * listener, and the release check is the only place that calls it.
 */
package zennotec.launcher.scifi.utils;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zennotec.launcher.scifi.MainActivity;

public class WidgetView extends AppWidgetHostView {

    /**
     * Touch-down position in view coordinates, read on ACTION_UP for both the long-press and the
     * swipe thresholds.
     */
    float originalX = 0, originalY = 0;
    private View.OnLongClickListener longClick;
    private long down;
    Context context;

    public WidgetView(Context context, int animationIn, int animationOut) {
        super(context, animationIn, animationOut);
    }

    public WidgetView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View getDefaultView() {
        return super.getDefaultView();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops ancestors such as the pager from taking over this gesture, so the up
                    // event still arrives here and paging is done by hand below.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    down = System.currentTimeMillis();
                    originalX = ev.getX();
                    originalY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    boolean consumed = false;
                    // A hold of more than 200 ms that moves no more than 50 px counts as a long
                    // press. It fires on release, not while held; a longer move is a swipe.
                    if (System.currentTimeMillis() - down > 200
                            && Math.abs(originalX - ev.getX()) <= 50 && Math.abs(originalY - ev.getY()) <= 50) {
                        longClick.onLongClick(WidgetView.this);
                        consumed = true;
                    }
                    float x = ev.getX();
                    float y = ev.getY();
                    // A finger that moves left more than 50 px, e.g. down at 300 and up at 200,
                    // shows the next page, and a move right shows the previous one. Returning true
                    // makes the children get a cancel instead of the up, so the widget sees no
                    // tap.
                    if (originalX - x > 50) {
                        if (MainActivity.viewPager != null) {
                            int p = MainActivity.viewPager.getCurrentItem();
                            MainActivity.viewPager.setCurrentItem(p + 1);
                        }
                        return true;
                    } else if (x - originalX > 50) {
                        if (MainActivity.viewPager != null) {
                            int p = MainActivity.viewPager.getCurrentItem();
                            MainActivity.viewPager.setCurrentItem(p - 1);
                        }
                        return true;
                    } else if (originalY - y > 50) {
                        return true;
                    } else if (y - originalY > 50) {
                        return true;
                    }
                    originalX = 0;
                    originalY = 0;
                    // A long press and a swipe can't both happen, since one needs both moves to be
                    // at most 50 px and the other needs more than 50. So true here means only the
                    // long press fired.
                    return consumed;
            }
        } catch (NullPointerException e) {
        }
        // Reached for other actions, and when a null listener or parent throws
        // NullPointerException; the event then goes on to the children.
        return false;
    }

    /**
     * Keeps the listener instead of passing it to the platform, so no built-in long click fires;
     * it runs only from the release check.
     */
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        this.longClick = l;
    }

    /**
     * Returns the first run of consecutive digits: "ab12c34" gives "12", and null, empty or
     * digit-free input gives "". Character.isDigit also accepts non-ASCII digits.
     */
    public static String extractNumber(final String str) {
        if (str == null || str.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        boolean found = false;
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
                found = true;
            } else if (found) {
                // If we already found a digit before and this char is not a digit, stop looping
                break;
            }
        }
        return sb.toString();
    }


    private void searchTextView(ViewGroup viewTree) {
        int len = viewTree.getChildCount();
        for (int i = 0; i < len; i++) {
            View view = viewTree.getChildAt(i);
            if (view instanceof TextView) {
                // TextViews are leaves and are not descended into
            } else if (view instanceof ViewGroup) {
                this.searchTextView((ViewGroup) view);
            }
        }

        String textRead = "";
        if (textRead.startsWith("whatsapp")) {
          String number=  extractNumber(textRead);
            Log.e("final_number",number+"---");
        }

    }
}
