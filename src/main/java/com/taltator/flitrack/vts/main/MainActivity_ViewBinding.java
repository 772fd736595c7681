/*
 * Fills MainActivity's view fields from the given root and copies string resources into its title
 * fields; unbind clears only the view fields. Every view lookup requires its id, so a layout
 * lacking one fails in the constructor, before any string is read. The title strings are plain
 * values that stay on the activity after unbind. They are not refreshed when the language later
 * changes unless a new binding is made. unbind may run only once.
 */
package com.taltator.flitrack.vts.main;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.skycamgps.vts.R;

/**
 * Binds MainActivity's views and the strings it compares drawer titles with. The strings are read
 * once, at bind time, in the current language.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each description string names the target field, and ButterKnife puts it in the exception
    // message when the view is missing or has another type.
    target.containerMain = Utils.findRequiredViewAsType(source, R.id.container_main, "field 'containerMain'", ViewGroup.class);
    target.frameLeft = Utils.findRequiredViewAsType(source, R.id.frame_left, "field 'frameLeft'", FrameLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvVehicleNo = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_no, "field 'tvVehicleNo'", TextView.class);
    target.tvVehicleSpeed = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_speed, "field 'tvVehicleSpeed'", TextView.class);
    target.ivMoveFrame = Utils.findRequiredViewAsType(source, R.id.iv_move_frame, "field 'ivMoveFrame'", ImageView.class);
    target.tvCollectData = Utils.findRequiredViewAsType(source, R.id.tv_collect_data, "field 'tvCollectData'", TextView.class);
    target.layoutDrawer = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'layoutDrawer'", RelativeLayout.class);

    // Resources come from the root view's context, so that context's configuration decides which
    // translation each string resolves to.
    Resources res = source.getContext().getResources();
    target.ALERT = res.getString(R.string.ALERT);
    target.DAILY_TRAVEL_DETAIL = res.getString(R.string.DAILY_TRAVEL_DETAIL);
    target.DASHBOARD = res.getString(R.string.DASHBOARD);
    target.DEVICE_SETTINGS = res.getString(R.string.DEVICE_SETTINGS);
    target.DIGITAL_PORT_SUMMARY = res.getString(R.string.DIGITAL_PORT_SUMMARY);
    target.DISTANCE_SUMMARY = res.getString(R.string.DISTANCE_SUMMARY);
    target.FUEL_GRAPH = res.getString(R.string.FUEL_GRAPH);
    target.GPS_DEVICE = res.getString(R.string.GPS_DEVICE);
    target.LIVE_TRACKING = res.getString(R.string.LIVE_TRACKING);
    // Some fields read resources with different names: LOG_OUT reads log_out, NEAR_BY_VEHICLE
    // reads near_by_vehicle, REPORT_HOME reads reports and TAG_LINE reads tag_line. Keep these
    // pairs in step when renaming either side.
    target.LOG_OUT = res.getString(R.string.log_out);
    target.MACHINE_SUMMARY = res.getString(R.string.MACHINE_SUMMARY);
    target.NEAR_BY_VEHICLE = res.getString(R.string.near_by_vehicle);
    target.PRIVACY_POLICY = res.getString(R.string.PRIVACY_POLICY);
    target.REPORT_HOME = res.getString(R.string.reports);
    target.RF_ID_REPORT = res.getString(R.string.RF_ID_REPORT);
    target.SETTINGS = res.getString(R.string.SETTINGS);
    target.STOPPAGE_SUMMARY = res.getString(R.string.STOPPAGE_SUMMARY);
    target.SUPPORT = res.getString(R.string.SUPPORT);
    target.SYSTEM_LOG = res.getString(R.string.SYSTEM_LOG);
    target.TAG_LINE = res.getString(R.string.tag_line);
    target.TEMPERATURE_REPORT = res.getString(R.string.TEMPERATURE_REPORT);
    target.TRAVEL_SUMMARY = res.getString(R.string.TRAVEL_SUMMARY);
    target.VEHICLE_STATUS = res.getString(R.string.VEHICLE_STATUS);
    target.WEAPON_TRACKING = res.getString(R.string.WEAPON_TRACKING);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only views are nulled. The title strings keep their values, and this binding set no
    // listeners, so there is nothing to detach.
    target.containerMain = null;
    target.frameLeft = null;
    target.ivClose = null;
    target.tvVehicleNo = null;
    target.tvVehicleSpeed = null;
    target.ivMoveFrame = null;
    target.tvCollectData = null;
    target.layoutDrawer = null;
  }
}
