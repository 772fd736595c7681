/*
 * Connects the layout of AddDeviceActivity to that activity's fields and handlers. The constructor
 * looks up each required view by id, casts it to the field's type and stores it on the target,
 * then attaches listeners that forward clicks, a touch and a checkbox change to the activity's
 * methods. Views that get a listener are also kept in private fields here, because unbind nulls
 * the activity's fields first and still needs these references to detach the listeners. After
 * unbind the binding holds no target, and a second call throws IllegalStateException.
 */
package com.taltator.flitrack.vts.main;

import android.annotation.SuppressLint;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltator.flitrack.vts.widgets.PasswordEditText;
import com.taltator.skycamgps.vts.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets this to null, which also marks the binding as cleared.
   */
  private AddDeviceActivity target;

  /**
   * Each of these holds one view that received a listener, so unbind can remove that listener
   * without going through the target's fields.
   */
  private View viewImgBlur;

  private View viewBtnCancel;

  private View viewBtnPort;

  private View viewActDeviceModel;

  private View viewImgSelectPort;

  private View viewChVehicleLicence;

  private View viewEdExpireDate;

  /**
   * Silences the lint warning for attaching an OnTouchListener whose handler does not call
   * performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the type does not match, so a layout missing any of these views fails here rather than at
    // first use.
    target.tbPortAllocation = Utils.findRequiredViewAsType(source, R.id.tb_port_allocation, "field 'tbPortAllocation'", Toolbar.class);
    target.rvPortAllocation = Utils.findRequiredViewAsType(source, R.id.rv_port_allocation, "field 'rvPortAllocation'", RecyclerView.class);
    // Views that take a handler are found untyped first, so the same reference can be cast for the
    // field and also given a listener.
    view = Utils.findRequiredView(source, R.id.img_select_port, "field 'imgSelectPort' and method 'onMyButtonClick'");
    target.imgSelectPort = Utils.castView(view, R.id.img_select_port, "field 'imgSelectPort'", ImageView.class);
    viewImgSelectPort = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // has run, so a rapid double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This image, the blur image and the port button all call onMyButtonClick with the clicked
        // view, so that method has to tell them apart by the view it receives.
        target.onMyButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_blur, "field 'imgBlur' and method 'onMyButtonClick'");
    target.imgBlur = Utils.castView(view, R.id.img_blur, "field 'imgBlur'", ImageView.class);
    viewImgBlur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_port_allocation, "field 'btnPort' and method 'onMyButtonClick'");
    target.btnPort = Utils.castView(view, R.id.btn_port_allocation, "field 'btnPort'", Button.class);
    viewBtnPort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClickCancel'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Cancel forwards to a handler that takes no view argument.
        target.onClickCancel();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edCompany = Utils.findRequiredViewAsType(source, R.id.ed_company, "field 'edCompany'", PasswordEditText.class);
    target.edBranch = Utils.findRequiredViewAsType(source, R.id.ed_branch, "field 'edBranch'", PasswordEditText.class);
    target.edLoginId = Utils.findRequiredViewAsType(source, R.id.ed_login_id, "field 'edLoginId'", PasswordEditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", PasswordEditText.class);
    target.edReTypePassword = Utils.findRequiredViewAsType(source, R.id.ed_retype_password, "field 'edReTypePassword'", PasswordEditText.class);
    target.edMobileNumber = Utils.findRequiredViewAsType(source, R.id.ed_mobile_number, "field 'edMobileNumber'", AppCompatEditText.class);
    target.edVehicleNumber = Utils.findRequiredViewAsType(source, R.id.ed_vehicle_number, "field 'edVehicleNumber'", PasswordEditText.class);
    target.edSimNumber = Utils.findRequiredViewAsType(source, R.id.ed_sim_number, "field 'edSimNumber'", AppCompatEditText.class);
    target.edImei = Utils.findRequiredViewAsType(source, R.id.ed_imei_number, "field 'edImei'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.act_device_model, "field 'actDeviceModel' and method 'onTouchDeviceModel'");
    target.actDeviceModel = Utils.castView(view, R.id.act_device_model, "field 'actDeviceModel'", AppCompatAutoCompleteTextView.class);
    viewActDeviceModel = view;
    // A plain touch listener rather than a debounced click: it fires for every MotionEvent, and
    // the result of onTouchDeviceModel is returned unchanged, so true consumes the event and skips
    // the text view's own touch handling.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchDeviceModel();
      }
    });
    target.spReseller = Utils.findRequiredViewAsType(source, R.id.sp_reseller, "field 'spReseller'", AppCompatSpinner.class);
    target.spCompany = Utils.findRequiredViewAsType(source, R.id.sp_company, "field 'spCompany'", AppCompatSpinner.class);
    target.spBranch = Utils.findRequiredViewAsType(source, R.id.sp_branch, "field 'spBranch'", AppCompatSpinner.class);
    target.spUser = Utils.findRequiredViewAsType(source, R.id.sp_user, "field 'spUser'", AppCompatSpinner.class);
    target.spTheme = Utils.findRequiredViewAsType(source, R.id.sp_theme, "field 'spTheme'", AppCompatSpinner.class);
    target.spUserGroup = Utils.findRequiredViewAsType(source, R.id.sp_user_group, "field 'spUserGroup'", AppCompatSpinner.class);
    target.spVehicleModel = Utils.findRequiredViewAsType(source, R.id.sp_vehicle_model, "field 'spVehicleModel'", AppCompatSpinner.class);
    target.spTimeZone = Utils.findRequiredViewAsType(source, R.id.sp_time_zone, "field 'spTimeZone'", AppCompatSpinner.class);
    target.panelCompanyName = Utils.findRequiredViewAsType(source, R.id.panel_company_name, "field 'panelCompanyName'", ViewGroup.class);
    target.panelBranchName = Utils.findRequiredViewAsType(source, R.id.panel_branch_name, "field 'panelBranchName'", ViewGroup.class);
    target.panelAddUser = Utils.findRequiredViewAsType(source, R.id.panel_add_user, "field 'panelAddUser'", ViewGroup.class);
    target.panelReseller = Utils.findRequiredViewAsType(source, R.id.panel_reseller, "field 'panelReseller'", ViewGroup.class);
    target.panelCompany = Utils.findRequiredViewAsType(source, R.id.panel_company, "field 'panelCompany'", ViewGroup.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.ch_vehicle_licence, "field 'chVehicleLicence' and method 'onChekedVehicleLicence'");
    target.chVehicleLicence = Utils.castView(view, R.id.ch_vehicle_licence, "field 'chVehicleLicence'", AppCompatCheckBox.class);
    viewChVehicleLicence = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onChekedVehicleLicence(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ed_expire_date, "field 'edExpireDate' and method 'onClickExpireDate'");
    target.edExpireDate = Utils.castView(view, R.id.ed_expire_date, "field 'edExpireDate'", PasswordEditText.class);
    viewEdExpireDate = view;
    // The expiry date field takes clicks like a button, with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExpireDate(v);
      }
    });
    target.panelExpireDate = Utils.findRequiredViewAsType(source, R.id.panel_expire_date, "field 'panelExpireDate'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the assignments below
    // still have an object to write to.
    AddDeviceActivity target = this.target;
    // A repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference on the activity is dropped, so it holds none of these views after
    // unbind.
    target.tbPortAllocation = null;
    target.rvPortAllocation = null;
    target.imgSelectPort = null;
    target.imgBlur = null;
    target.btnPort = null;
    target.btnCancel = null;
    target.toolbar = null;
    target.edCompany = null;
    target.edBranch = null;
    target.edLoginId = null;
    target.edPassword = null;
    target.edReTypePassword = null;
    target.edMobileNumber = null;
    target.edVehicleNumber = null;
    target.edSimNumber = null;
    target.edImei = null;
    target.actDeviceModel = null;
    target.spReseller = null;
    target.spCompany = null;
    target.spBranch = null;
    target.spUser = null;
    target.spTheme = null;
    target.spUserGroup = null;
    target.spVehicleModel = null;
    target.spTimeZone = null;
    target.panelCompanyName = null;
    target.panelBranchName = null;
    target.panelAddUser = null;
    target.panelReseller = null;
    target.panelCompany = null;
    target.scrollView = null;
    target.chVehicleLicence = null;
    target.edExpireDate = null;
    target.panelExpireDate = null;

    // Listeners are detached through the saved views, since the target's fields are already null
    // at this point; each saved reference is then nulled as well.
    viewImgSelectPort.setOnClickListener(null);
    viewImgSelectPort = null;
    viewImgBlur.setOnClickListener(null);
    viewImgBlur = null;
    viewBtnPort.setOnClickListener(null);
    viewBtnPort = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewActDeviceModel.setOnTouchListener(null);
    viewActDeviceModel = null;
    ((CompoundButton) viewChVehicleLicence).setOnCheckedChangeListener(null);
    viewChVehicleLicence = null;
    viewEdExpireDate.setOnClickListener(null);
    viewEdExpireDate = null;
  }
}
