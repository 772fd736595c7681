/*
 * Looks up LoginActivity's views under the given root, stores them in the activity's fields and
 * sets debounced click listeners that call btnLogin and onClickChangeServer. unbind undoes this.
 * It clears the target first, so a second call throws. The listener views have their own fields
 * because unbind detaches the listeners after the activity's fields are already null.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltator.skycamgps.vts.R;

/**
 * Binds LoginActivity's views and its two click handlers. The change-server handler is marked
 * optional, so it is wired only where that view exists; its field binding requires the view.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Always set once the constructor finishes, because findRequiredView throws instead of returning
   * a missing button.
   */
  private View viewBtnLogin;

  /**
   * Stays null when findViewById finds no view; unbind checks this before detaching.
   */
  private View viewTvChangeServer;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.relativeLogin = Utils.findRequiredViewAsType(source, R.id.relativeLogin, "field 'relativeLogin'", RelativeLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", ViewGroup.class);
    target.tvConnectedTo = Utils.findRequiredViewAsType(source, R.id.tvConnectedTo, "field 'tvConnectedTo'", TextView.class);
    target.tvChangeServer = Utils.findRequiredViewAsType(source, R.id.tvChangeServer, "field 'tvChangeServer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'btnLogin'");
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLogin();
      }
    });
    // A plain findViewById returns null for an absent view instead of throwing, and the null check
    // below depends on that.
    view = source.findViewById(R.id.tvChangeServer);
    if (view != null) {
      viewTvChangeServer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickChangeServer();
        }
      });
    }
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLogin = null;
    target.cardView = null;
    target.tvConnectedTo = null;
    target.tvChangeServer = null;

    // No null check is needed here, since a completed constructor always set this view.
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    if (viewTvChangeServer != null) {
      viewTvChangeServer.setOnClickListener(null);
      viewTvChangeServer = null;
    }
  }
}
