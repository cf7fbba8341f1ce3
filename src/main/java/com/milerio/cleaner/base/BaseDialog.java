/*
 * Wraps a Dialog in a chaining Builder that applies the content, the window's placement and
 * animation, and per-view texts and listeners, then shows it. Calls that look up views need
 * setContentView to have run first, since they search the dialog's content.
 */
package com.milerio.cleaner.base;

import android.app.Dialog;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * A dialog built by its Builder: a content view, its gravity and animation, and texts and click
 * listeners set on the content view's children by id.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> {
        private final BaseDialog mDialog;
        private final Window mWindow;

        public Builder(Context context) {
            mDialog = new BaseDialog(context);
            // This must run before any content is set, because a window's features can only be
            // requested before that.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mWindow = mDialog.getWindow();
        }

        public B setContentView(int layoutId) {
            mDialog.setContentView(layoutId);
            // Applied after the content so that the dialog spans the screen's width while its
            // height follows the layout.
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return (B) this;
        }

        public B setGravity(int gravity) {
            mWindow.setGravity(gravity);
            return (B) this;
        }

        public B setAnimStyle(int styleId) {
            mWindow.setWindowAnimations(styleId);
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return (B) this;
        }

        /**
         * Links in the text, such as the policy line's, can be clicked.
         */
        public B setText(int viewId, CharSequence text) {
            TextView textView = mDialog.findViewById(viewId);
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return (B) this;
        }

        public <V extends View> B setOnClickListener(int viewId, OnClickListener<V> listener) {
            V view = mDialog.findViewById(viewId);
            // The listener also receives the dialog so it can dismiss it. V is taken from the
            // listener's type, and findViewById's result is cast to it.
            view.setOnClickListener(v -> listener.onClick(mDialog, view));
            return (B) this;
        }

        public BaseDialog show() {
            mDialog.show();
            // Returned so that the caller can keep it and dismiss it later.
            return mDialog;
        }
    }
}
