/*
 * Switches split touch on a view group through an implementation chosen by API level at class
 * load. Only the API 11 class does real work. The API 14, 18 and 21 classes add nothing, so every
 * device from Honeycomb up delegates to ViewGroupUtils, while older devices ignore the call.
 */
package app.core;

import android.os.Build;
import android.view.ViewGroup;

public class ViewGroupSplitHelper {
    interface ViewGroupSplitImpl {
        void setSplittingEnabled(ViewGroup viewGroup, boolean enabled);
    }

    static class ViewGroupCompatBase implements ViewGroupSplitImpl {
        @Override
        public void setSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
            // empty
        }
    }

    static class ViewGroupCompatApi11 extends ViewGroupCompatBase {
        @Override
        public void setSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
            ViewGroupUtils.setSplittingEnabled(viewGroup, enabled);
        }
    }

    static class ViewGroupCompatApi14 extends ViewGroupCompatApi11 {
    }

    static class ViewGroupCompatApi18 extends ViewGroupCompatApi14 {
    }

    static class ViewGroupCompatApi21 extends ViewGroupCompatApi18 {
    }

    static ViewGroupSplitImpl impl;

    static {
        // Tested from the newest level down. For example, SDK 16 fails the Lollipop and
        // JELLY_BEAN_MR2 tests and gets ViewGroupCompatApi14, which behaves exactly like the API
        // 11 class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new ViewGroupCompatApi21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            impl = new ViewGroupCompatApi18();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new ViewGroupCompatApi14();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new ViewGroupCompatApi11();
        } else {
            impl = new ViewGroupCompatBase();
        }
    }

    public static void setSplittingEnabled(ViewGroup viewGroup, boolean enabled) {
        impl.setSplittingEnabled(viewGroup, enabled);
    }
}
