/*
 * Edits or creates a consignee address (name, mobile number, province/city/district region, detail
 * text and a default flag), then saves it, or deletes an existing one, through ApiRepository. An
 * address passed under the "address" key selects edit mode and is written back when state is
 * saved. Region data is fetched on the first region tap and reshaped by buildRegionData into three
 * aligned name lists for the picker. onRegionPicked maps the picked indices back to codes.
 * saveAddress sends those codes, falling back to the stored address's codes when nothing was
 * picked.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.address.CityBean;
import com.garremex.apps.mobile.yihua.bean.address.DistrictBean;
import com.garremex.apps.mobile.yihua.bean.address.ProvinceBean;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import utils.AppInfoUtils;
import util.PhoneValidator;
import utils.ToastUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.config.ApiRepository;

public class AddressEditActivity extends BaseTitlebarActivity {

    private RelativeLayout deleteLayout;
    private Button saveButton;

    //检查数据
    private EditText nameEdit;
    private EditText phoneEdit;
    private RelativeLayout regionLayout;
    private TextView regionText;
    private EditText detailEdit;
    private ImageView defaultCheck;
    /**
     * Toggled by the check icon and sent with the save; in edit mode it starts from is_default ==
     * 1.
     */
    private boolean isDefault = false;

    //省市区
    private int provinceCode;
    private String provinceName;
    private int cityCode;
    private String cityName;
    private int districtCode;
    private String districtName;
    /**
     * Stays 0 when the stored post code string is not accepted by PhoneValidator.isNumber.
     */
    private int postCode;

    /**
     * Null when creating a new address; in that case the delete row is hidden and the save sends
     * id 0.
     */
    private ConsigneeAddressBean address;

    /**
     * Null until the first non-empty region load, and that null check decides between loading and
     * showing the picker. After buildRegionData it holds only provinces with at least one city
     * that has districts.
     */
    private List<ProvinceBean> provinces;

    /**
     * Kept aligned with provinces: element i names provinces.get(i), cityNames.get(i).get(j) names
     * its j-th kept city, and districtNames.get(i).get(j) lists that city's districts.
     */
    private List<String> provinceNames;
    private List<List<String>> cityNames;
    private List<List<List<String>>> districtNames;

    /**
     * There is one disposable per request kind; each is disposed before reuse and again in
     * onDestroy.
     */
    private Disposable saveDisposable;
    private Disposable deleteDisposable;
    private Disposable regionsDisposable;

    @Override
    protected void initData() {
        setTitleRes(R.string.activity_address_edit_title);
        provinceNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        districtNames = new ArrayList<>();
        // Edit mode is decided from the address that readArguments read.
        if (address == null) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            isDefault = address.getIs_default() == 1;
            nameEdit.setText(address.getConsignee_name());
            phoneEdit.setText(address.getConsignee_mobile());
            detailEdit.setText(address.getAddress());
            // The region line is the area label followed by province, city and district, each
            // preceded by a single space.
            StringBuffer sb = new StringBuffer(getString(R.string.address_area))
                    .append(" ")
                    .append(address.getProvince())
                    .append(" ").append(address.getCity())
                    .append(" ").append(address.getDistrict());
            regionText.setText(sb);
        }
        if (isDefault) {
            GlideUtil.loadResourceImage(this, defaultCheck, R.mipmap.btn_choose_nol);
        } else {
            GlideUtil.loadResourceImage(this, defaultCheck, R.mipmap.btn_choose_no);
        }
        // showKeyboard runs 500 ms later through the name field's message queue.
        nameEdit.postDelayed(this::showKeyboard, 500);
    }


    @Override
    protected void initListener() {
        regionLayout.setOnClickListener(debouncedClickListener);
        defaultCheck.setOnClickListener(debouncedClickListener);
        deleteLayout.setOnClickListener(debouncedClickListener);
        saveButton.setOnClickListener(debouncedClickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_address_edit);
        nameEdit = findViewById(R.id.edit_name);
        phoneEdit = findViewById(R.id.edit_phone);
        regionLayout = findViewById(R.id.layout_region);
        regionText = findViewById(R.id.text_region);
        detailEdit = findViewById(R.id.edit_detail);
        defaultCheck = findViewById(R.id.check_default);
        deleteLayout = findViewById(R.id.layout_delete);
        saveButton = findViewById(R.id.btn_save);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        // getSerializable returns null when the key is absent, which leaves the screen in create
        // mode.
        address = (ConsigneeAddressBean) arguments.getSerializable("address");
    }

    @Override
    protected void saveState(@NonNull Bundle bundle) {
        super.saveState(bundle);
        // Uses the same key that readArguments reads.
        bundle.putSerializable("address", address);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == regionLayout) {
            // provinces stays null after an empty or failed load, so the next tap requests the
            // regions again.
            if (provinces == null) {
                loadRegions();
            } else {
                showRegionPicker();
            }
        } else if (v == defaultCheck) {
            // Only the local flag and icon change here; the new value reaches the server on save.
            isDefault = !isDefault;
            if (isDefault) {
                GlideUtil.loadResourceImage(this, defaultCheck, R.mipmap.btn_choose_nol);
            } else {
                GlideUtil.loadResourceImage(this, defaultCheck, R.mipmap.btn_choose_no);
            }
        } else if (v == deleteLayout) {
            // Reachable only in edit mode, because initData hides the delete row when address is
            // null, so address.getId() has an address to read.
            deleteAddress();
        } else if (v == saveButton) {
            saveAddress();
        }
    }

    private void deleteAddress() {
        disposeAll(deleteDisposable);
        deleteDisposable = ApiRepository.deleteConsigneeAddress(address.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onDeleteSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteSuccess, this::onDeleteError);
    }

    private void saveAddress() {
        AppInfoUtils.hideSoftInput(this);

        //姓名
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.address_name_error);
            return;
        }
        //手机号码
        String mobile = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(R.string.address_phone_empty_error);
            return;
        }
        if (!PhoneValidator.isMobile(mobile)) {
            ToastUtil.show(R.string.address_phone_error);
            return;
        }
        //省市区
        if (TextUtils.isEmpty(districtName)) {
            if (address == null || address.getDistrict_code() == 0) {
                ToastUtil.show(R.string.address_address_error);
                return;
            } else {
                provinceCode = address.getProvince_code();
                cityCode = address.getCity_code();
                districtCode = address.getDistrict_code();
                // A post code string that isNumber accepts is parsed with Integer.parseInt;
                // anything else sends 0.
                if (PhoneValidator.isNumber(address.getPost_code())) {
                    postCode = Integer.parseInt(address.getPost_code());
                } else {
                    postCode = 0;
                }
            }
        }
        //详细地址
        String detail = detailEdit.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.show(R.string.address_detail_error);
            return;
        }

        // Disposing the previous save first keeps a single save in flight.
        disposeAll(saveDisposable);
        saveDisposable =
                ApiRepository.editConsigneeAddress((address == null ? 0 : address.getId()),
                                mobile, name, provinceCode, cityCode, districtCode,
                                postCode, detail, isDefault)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::onSaveSubscribe)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSaveSuccess, this::onSaveError);
    }

    private void showKeyboard() {
        if (nameEdit.requestFocus()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void showRegionPicker() {
        // Every picked value is cleared before the picker shows, so closing it without confirming
        // leaves districtName null. saveAddress then falls back to the stored codes, or rejects
        // the save.
        provinceCode = 0;
        provinceName = null;
        cityCode = 0;
        cityName = null;
        districtCode = 0;
        districtName = null;
        postCode = 0;
        AppInfoUtils.hideSoftInput(this);

        OptionsPickerView<String> pwOptions = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> onRegionPicked(options1, option2, options3, v))
                .setBgColor(getResources().getColor(R.color.address_picker_bg))
                //设置字体描述
                .setTitleText(getString(R.string.picker_region_title))
                //设置选项的文字的颜色
                .setTextColorOut(getResources().getColor(R.color.white))
                //设置title背景色
                .setTitleBgColor(getResources().getColor(R.color.address_picker_bg))
                //设置选中项文字颜色
                .setTextColorCenter(getResources().getColor(R.color.white))
                //设置取消按钮文字
                .setCancelText(getString(R.string.cancel))
                //设置取消按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.address_picker_color))
                //确定按钮文字
                .setSubmitText(getString(R.string.confirm))
                //确认按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.address_color))
                .build();

        //添加数据
        pwOptions.setPicker(provinceNames, cityNames, districtNames);
        pwOptions.show();
    }

    private void onRegionPicked(int options1, int option2, int options3, View v) {
        // buildRegionData keeps the picker's lists aligned with the filtered provinces and their
        // replaced children, so these indices address the same entries.
        ProvinceBean provinceBean = provinces.get(options1);
        provinceCode = provinceBean.getId();
        provinceName = provinceBean.getText();
        provinceBean.getCode();
        List<CityBean> children = provinceBean.getChildren();
        if (children != null) {
            CityBean city = children.get(option2);
            cityCode = city.getId();
            cityName = city.getText();
            city.getCode();
            List<DistrictBean> children1 = city.getChildren();
            if (children1 != null) {
                DistrictBean district = children1.get(options3);
                districtCode = district.getId();
                districtName = district.getText();
                // The district's id becomes districtCode, while its code is stored as postCode.
                postCode = district.getCode();
            }
        }
        StringBuffer sb = new StringBuffer(getString(R.string.address_area))
                .append(" ")
                .append(provinceName)
                .append(" ").append(cityName)
                .append(" ").append(districtName);
        regionText.setText(sb);
    }

    private void loadRegions() {
        disposeAll(regionsDisposable);
        regionsDisposable =
                ApiRepository.getChinaRegions2()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::onRegionSubscribe)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRegionsLoaded, this::onRegionsError);
    }

    private void onSaveSubscribe(Disposable d) throws Throwable {
        // The dialog's listener disposes the save, so once it fires no success or error callback
        // runs.
        showLoading(dialog -> disposeAll(saveDisposable));
    }

    private void onRegionSubscribe(Disposable d) throws Throwable {
        showLoading(dialog -> disposeAll(regionsDisposable));
    }

    /**
     * On success the screen simply closes, and no result is passed back here.
     */
    private void onSaveSuccess(String s) throws Throwable {
        dismissLoading();
        ToastUtil.show(R.string.address_save_success);
        finish();
    }

    private void onSaveError(Throwable e) throws Throwable {
        dismissLoading();
        ToastUtil.show(e.getMessage());
    }

    private void onRegionsLoaded(List<ProvinceBean> provinces) throws Throwable {
        dismissLoading();
        // An empty list leaves provinces null, so the next region tap retries the load.
        if (provinces.isEmpty()) {
            ToastUtil.show(R.string.address_region_exception);
        } else {
            this.provinces = provinces;
            // The lists are built before the picker opens, so the picker shown right after the
            // load has its data.
            buildRegionData();
            showRegionPicker();
        }
    }

    private void onRegionsError(Throwable e) throws Throwable {
        dismissLoading();
        ToastUtil.show(e.getMessage());
    }

    /**
     * Example: a province A with cities X (no districts) and Y (districts d1, d2) yields
     * provinceNames [A], cityNames [[Y]] and districtNames [[[d1, d2]]], and A's children become
     * [Y]. Provinces whose cities all lack districts are dropped entirely.
     */
    private void buildRegionData() {
        // Appends without clearing; it runs once, because loadRegions is only called while
        // provinces is null. The kept beans replace provinces, so picker indices address them.
        List<ProvinceBean> keptProvinces = new ArrayList<>();
        for (ProvinceBean provinceBean : provinces) {
            List<CityBean> cityBeans = provinceBean.getChildren();
            if (cityBeans == null || cityBeans.isEmpty()) {
                continue;
            }
            List<String> cityNameList = new ArrayList<>();
            List<List<String>> districtNameList = new ArrayList<>();
            List<CityBean> keptCities = new ArrayList<>();

            for (CityBean cityBean : cityBeans) {
                List<DistrictBean> districts = cityBean.getChildren();
                if (districts == null || districts.isEmpty()) {
                    continue;
                }
                List<String> districtList = new ArrayList<>();
                for (DistrictBean districtBean : districts) {
                    districtList.add(districtBean.getText());
                }
                cityNameList.add(cityBean.getText());
                districtNameList.add(districtList);
                keptCities.add(cityBean);
            }
            if (!cityNameList.isEmpty()) {
                cityNames.add(cityNameList);
                provinceNames.add(provinceBean.getText());
                // Replacing the children with only the kept cities makes the bean's city indices
                // match those in cityNameList.
                provinceBean.setChildren(keptCities);
                keptProvinces.add(provinceBean);
            }
            // districtNameList is non-empty exactly when cityNameList is, so this add keeps
            // districtNames in step with cityNames.
            if (!districtNameList.isEmpty()) {
                districtNames.add(districtNameList);
            }
        }
        provinces = keptProvinces;
    }

    private void onDeleteSubscribe(Disposable d) throws Throwable {
        // The dialog's listener disposes the delete, so once it fires no success or error callback
        // runs.
        showLoading(dialog -> disposeAll(deleteDisposable));
    }

    private void onDeleteSuccess(String s) throws Throwable {
        dismissLoading();
        ToastUtil.show(R.string.address_delete_success);
        finish();
    }

    private void onDeleteError(Throwable e) throws Throwable {
        dismissLoading();
        ToastUtil.show(e.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing all three requests stops any pending one from calling back into a finished
        // activity.
        disposeAll(regionsDisposable, deleteDisposable, saveDisposable);
    }
}
