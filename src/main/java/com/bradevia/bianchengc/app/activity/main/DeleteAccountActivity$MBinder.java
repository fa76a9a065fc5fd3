/*
 * Copies the account and password input elements of the account deletion screen into a
 * DeleteAccountActivity's fields through the supplied finder, and unBind sets both back to null.
 * The untyped overload casts its argument before delegating.
 */
package com.bradevia.bianchengc.app.activity.main;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;

import app.util.ViewBinder;

import max.main.ActivityContext;

public class DeleteAccountActivity$MBinder<T extends DeleteAccountActivity> implements ViewBinder.Binder<T> {
    @Override
    public void bind(ActivityContext activityContext, ViewBinder.ViewFinder finder, Object object, T target) {
        target.et_account = (Element) finder.find(activityContext, object,  R.id.et_account);
        target.et_password = (Element) finder.find(activityContext, object,  R.id.et_password);
    }

    public void unBind(T target) {
        target.et_account = null;
        target.et_password = null;
    }

    public void unBind(Object object) {
        unBind((T) object);
    }
}
