package app.core;

import android.view.KeyEvent;

/**
 * KeyEvent meta-state calls added in API 11.
 */
class KeyEventMeta {

    /**
     * Only for API 11 and above; callers must check the level first.
     */
    static int normalizeMetaState(int metaState) {
        return KeyEvent.normalizeMetaState(metaState);
    }

    static boolean hasNoModifiers(int metaState) {
        return KeyEvent.metaStateHasNoModifiers(metaState);
    }
}
