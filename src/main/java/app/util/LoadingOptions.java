/*
 * Collects dialog settings through a chainable Builder: each setter stores one value and returns
 * the same builder, and the getters read the values back. Unset fields keep Java defaults, so a
 * fresh builder has no view, zero delay, and neither back nor an outside touch closes the dialog.
 */
package app.util;

import android.view.View;

/**
 * How ActivityContext.openLoading shows its loading dialog.
 */
public class LoadingOptions {

    /**
     * view: the dialog's content; delay: milliseconds before it shows; cancelable: back closes it;
     * outsideCancelable: a touch outside closes it.
     */
    public static class Builder {
        View view;
        /**
         * Zero, the default, means the dialog shows without waiting.
         */
        int delay;
        boolean cancelable;
        boolean outsideCancelable;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        public View getView() {
            return view;
        }

        public int getDelay() {
            return delay;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public boolean isOutsideCancelable() {
            return outsideCancelable;
        }
    }
}
