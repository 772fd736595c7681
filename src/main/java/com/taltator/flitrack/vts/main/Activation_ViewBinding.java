/*
 * Looks up the server-name panel in the given view and stores it on the Activation's field; unbind
 * clears that field and throws IllegalStateException if called again once the target is null.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.skycamgps.vts.R;

public class Activation_ViewBinding implements Unbinder {
  private Activation target;

  public Activation_ViewBinding(Activation target, View source) {
    this.target = target;

    target.panelServerName = Utils.findRequiredViewAsType(source, R.id.panel_server_name, "field 'panelServerName'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    Activation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panelServerName = null;
  }
}
