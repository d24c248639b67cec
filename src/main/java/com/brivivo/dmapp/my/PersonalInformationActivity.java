/*
 * Shows the signed-in user's profile and lets them change it. initView reads the stored userId and
 * loads the profile into userInforEntity and the views. Nickname, Tencent id and real name are
 * edited in UserInforChangeActivity, and its result updates the views and the entity here. Region,
 * education and exam class are picked in an OptionsPickerView and sent through updataUserInfo.
 * Changing the avatar runs permission check, camera or gallery, crop into `file`, OSS credentials
 * from getOSSKey, upload in upLoadImage, and finally updataUserInfo with type "avatar".
 */
package com.brivivo.dmapp.my;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.brivivo.dmapp.R;
import com.brivivo.dmapp.application.BaseActivity;
import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.dialogs.SelectHeadDialog;
import com.brivivo.dmapp.entitys.OSSEntity;
import com.brivivo.dmapp.entitys.RegionEntity;
import com.brivivo.dmapp.entitys.UserEntity;
import com.brivivo.dmapp.https.HttpObserver;
import com.brivivo.dmapp.retrofit.RetrofitUtils;
import com.brivivo.dmapp.utils.Address;
import com.brivivo.dmapp.utils.ConstantUtils;
import com.brivivo.dmapp.utils.GetJsonDataUtil;
import com.brivivo.dmapp.utils.PhoneUtils;
import com.brivivo.dmapp.utils.SPUtils;
import com.brivivo.dmapp.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Describe 个人资料
 */
public class PersonalInformationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Each view below is injected by ButterKnife from its id, so initView and addOnClick can only
     * use them once binding has run.
     */
    @BindView(R.id.headImage)
    SimpleDraweeView headImage;
    @BindView(R.id.headView)
    SimpleDraweeView headView;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.region_layout)
    RelativeLayout regionLayout;
    @BindView(R.id.left_layout)
    LinearLayout leftLayout;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.left_text)
    TextView leftText;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.right_image)
    ImageView rightImage;
    @BindView(R.id.region_name)
    TextView regionName;
    @BindView(R.id.qq_layout)
    RelativeLayout qqLayout;
    @BindView(R.id.QQ_name)
    TextView QQName;
    @BindView(R.id.true_name_layout)
    RelativeLayout trueNameLayout;
    @BindView(R.id.true_name)
    TextView trueName;
    @BindView(R.id.nick_name_layout)
    RelativeLayout nickNameLayout;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.personal_message)
    TextView personalMessage;
    @BindView(R.id.education_layout)
    RelativeLayout educationLayout;
    @BindView(R.id.education_name)
    TextView educationName;
    @BindView(R.id.classify_layout)
    RelativeLayout classifyLayout;
    @BindView(R.id.classify_name)
    TextView classifyName;


    //权限申请
    private String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Request code passed to EasyPermissions for the storage and camera request.
     * onPermissionsGranted and onPermissionsDenied do not check it.
     */
    private int RC_LOCATION_CONTACTS_PERM = 124;
    /**
     * 相机
     */
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    /**
     * 图库
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Marks the crop step. When it returns, onActivityResult uploads whatever cropRawPhoto pointed
     * `file` at.
     */
    private static final int CODE_RESULT_REQUEST = 0xa2;

    /**
     * 头像的弹窗
     */
    private SelectHeadDialog headDialog;
    /**
     * Set by cropRawPhoto and read when CODE_RESULT_REQUEST returns, so a crop must start before
     * its result can be uploaded.
     */
    File file;
    /**
     * The camera writes to this name in external storage, and onActivityResult rebuilds the same
     * path to read the photo back. Both places must use the same name.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    private static int output_X = 600;
    private static int output_Y = 600;

    /**
     * Folder for the cropped image. cropRawPhoto creates it if it is absent.
     */
    File cropDir = new File(android.os.Environment.getExternalStorageDirectory()
            + "/Ask");

    /**
     * Replaced with a new Bundle on every edit tap, so extras from an earlier tap never carry
     * over.
     */
    private Bundle bundle;

    /**
     * Request code for UserInforChangeActivity. Its value differs from the camera, gallery and
     * crop codes, so the outer switch in onActivityResult can tell the four results apart.
     */
    private final int REQUESTCODE = 0x001;
    /**
     * Read from SPUtils in initView, with "" when nothing is stored. It is sent with the profile
     * fetch and with every update.
     */
    private String userId;

    /**
     * Starts as an empty entity so the click handlers can call its getters before the load
     * finishes. A successful load replaces it, and edits returned from UserInforChangeActivity
     * patch it field by field.
     */
    private UserEntity userInforEntity = new UserEntity();


    @Override
    public void initView() {
        // userId must be read before getPersonalInformation, which puts it into the request.
        userId = (String) SPUtils.get(this, "userId", "");
        leftImage.setBackgroundResource(R.drawable.main_back_w);
        title.setText("个人资料");
        getPersonalInformation();
    }

    /**
     * Builds the request map, runs the call on the io scheduler and delivers callbacks on the main
     * thread. The progress dialog is shown in onStart and dismissed in onCompleted.
     */
    private void getPersonalInformation() {
        Map<String, Object> hashMap = new HashMap<>();
        // RetrofitUtils adds its key fields to the map first, and userId is added after them.
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("userId", userId);
        RetrofitUtils.getApiService().getPersonalInformation(hashMap).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<UserEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(UserEntity entity, String msg) {
                        try {
                            userInforEntity = entity;
                            // The avatar is a path relative to Address.IMAGE_NET. updataUserInfo
                            // stores it as "/" + key, so IMAGE_NET +
                            // "/<yyyyMMdd>/user_img/<random>.jpg" forms the image address.
                            Uri uri = Uri.parse(StringUtil.isStringEmpty(entity.getAvatar()));
                            headImage.setImageURI(Address.IMAGE_NET + uri);
                            personalMessage.setText(StringUtil.isStringEmpty(entity.getUserInfo()));
                            mobile.setText(StringUtil.isStringEmpty(entity.getMobile()));
                            nickName.setText(StringUtil.isStringEmpty(entity.getNickname()));
                            regionName.setText(StringUtil.isStringEmpty(entity.getAreaName()));
                            QQName.setText(StringUtil.isStringEmpty(entity.getTencentId()));
                            trueName.setText(StringUtil.isStringEmpty(entity.getRealName()));
                            educationName.setText(StringUtil.isStringEmpty(entity.getEducation()));
                            classifyName.setText(StringUtil.isStringEmpty(entity.getExamMajor()));

                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        // Reports a failure message from the server. The views keep whatever they
                        // showed before.
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("获取数据失败");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    @Override
    public void addOnClick() {
        // Only views registered here reach onClick. Any id not listed never enters its switch.
        leftLayout.setOnClickListener(this);
        headImage.setOnClickListener(this);
        nickNameLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        trueNameLayout.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_layout:   //返回
                finish();
                break;
            case R.id.nick_name_layout:  //修改用户名
                // The type code chooses the field: 0x001 is nickname, 0x002 is Tencent id and
                // 0x003 is real name. UserInforChangeActivity sends the same type back, and
                // onActivityResult uses it to decide which view and entity field to update.
                bundle = new Bundle();
                bundle.putInt("type", 0x001);
                // Prefilled from userInforEntity, which getPersonalInformation replaces. A tap
                // before that load completes, or after it failed, opens an empty box.
                bundle.putString("content", StringUtil.isStringEmpty(userInforEntity.getNickname()));
                startActivityForResult(UserInforChangeActivity.class, bundle, REQUESTCODE);
                break;
            case R.id.qq_layout:  //腾讯账号
                bundle = new Bundle();
                bundle.putInt("type", 0x002);
                bundle.putString("content", StringUtil.isStringEmpty(userInforEntity.getTencentId()));
                startActivityForResult(UserInforChangeActivity.class, bundle, REQUESTCODE);
                break;
            case R.id.true_name_layout:  //真实姓名
                bundle = new Bundle();
                bundle.putInt("type", 0x003);
                bundle.putString("content", StringUtil.isStringEmpty(userInforEntity.getRealName()));
                startActivityForResult(UserInforChangeActivity.class, bundle, REQUESTCODE);
                break;
            case R.id.headImage: //选择头像
                // From API 23 on, camera and storage are runtime permissions. If both are held the
                // dialog opens now. Otherwise the request is made and the flow continues in
                // onPermissionsGranted. Older versions grant them at install, so the dialog opens
                // directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//判断是否大于6.0
                    if (EasyPermissions.hasPermissions(this, permission)) {
                        showHeadDialog();
                    } else {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission), RC_LOCATION_CONTACTS_PERM, permission);
                    }
                } else {
                    showHeadDialog();
                }

                break;
            case R.id.region_layout:  //选择城市
                // region.json is parsed again on every tap into two parallel lists.
                // cityList.get(i) holds the child names of provinceList.get(i) in the same order.
                // A province with no children still gets an empty list, so the indices stay
                // aligned. If parsing throws, the stack trace is printed and no picker appears.
                String cityJson = new GetJsonDataUtil().getJson(this, "region.json");//获取json文件数据
                provinceList = new ArrayList<>();
                cityList = new ArrayList<>();
                try {
                    JSONArray data = new JSONArray(cityJson);
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject provinceData = data.optJSONObject(i);
                        RegionEntity provinceEntity = gson.fromJson(provinceData.toString(), RegionEntity.class);
                        provinceList.add(provinceEntity);
                        List<String> cityNameList = new ArrayList<>();
                        List<RegionEntity> childAreas = provinceEntity.getChildAreaList();
                        if (childAreas != null && childAreas.size() > 0) {
                            for (int j = 0; j < childAreas.size(); j++) {
                                cityNameList.add(childAreas.get(j).getAreaName());
                            }
                        }
                        cityList.add(cityNameList);
                    }
                    initOptionPicker(0x001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.education_layout:  //选择学历
                // Built once and then reused. Loop values i = 1..7 become ids 1..7 with names
                // educationNames[0..6]; for example i = 1 gives id 1 and educationNames[0]. The
                // array therefore needs at least 7 entries.
                if (educationList == null || educationList.size() <= 0) {
                    educationList = new ArrayList<>();
                    String[] educationNames = getResources().getStringArray(R.array.educationName);
                    for (int i = 1; i < 8; i++) {
                        RegionEntity entity = new RegionEntity();
                        entity.setId(i);
                        entity.setAreaName(educationNames[i - 1]);
                        educationList.add(entity);
                    }
                }
                initOptionPicker(0x002);
                break;
            case R.id.classify_layout:  //选择考试类别分类
                if (classifyList == null || classifyList.size() <= 0) {
                    classifyList = new ArrayList<>();
                    String[] classifyNames = getResources().getStringArray(R.array.selectExamClassifyName);
                    // Ids run from 1 to 3, reading classifyNames[0..2]. This needs at least 3
                    // entries in the array.
                    for (int i = 1; i < 4; i++) {
                        RegionEntity classifyEntity = new RegionEntity();
                        classifyEntity.setId(i);
                        classifyEntity.setAreaName(classifyNames[i - 1]);
                        classifyList.add(classifyEntity);
                    }
                }
                initOptionPicker(0x003);
                break;
        }
    }

    /**
     * 拍照或者相册的dialog
     */
    private void showHeadDialog() {
        // The dialog is created on first use and kept, so later taps show the same instance. The
        // left button opens the camera and the right button opens the gallery.
        if (headDialog == null) {
            headDialog = new SelectHeadDialog(this) {
                @Override
                public void leftButton() {
                    choseHeadImageFromCameraCapture();
                }

                @Override
                public void rightButton() {
                    choseHeadImageFromGallery();
                }
            };
            headDialog.show();
        } else {
            headDialog.show();
        }
    }

    /**
     * 从相册选择
     */
    private void choseHeadImageFromGallery() {
        // ACTION_PICK limited to images. The chosen Uri comes back in data.getData() under
        // CODE_GALLERY_REQUEST.
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery
                .setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * 从照相选择
     */
    private void choseHeadImageFromCameraCapture() {

        Intent intentFromCapture = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, the camera app receives a content Uri, and this flag gives it access
            // to that Uri.
            intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 判断存储卡是否可用，存储照片文件
        intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT is set only when external storage is present. Without storage the camera
        // still starts, and its result ends in a toast in onActivityResult.
        if (PhoneUtils.hasSdcard()) {
            File file = new File(Environment.getExternalStorageDirectory(),
                    IMAGE_FILE_NAME);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //通过FileProvider创建一个content类型的Uri
                String packageName = getApplicationInfo().packageName;
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with this authority (package name + ".provider") is declared and covers the
                // file's folder.
                String authority = packageName + ".provider";
                uri = FileProvider.getUriForFile(getApplicationContext(), authority, file);
            } else {
                uri = Uri.fromFile(file);
            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }

        startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result from any of the four requests ends here, so nothing changes and super
        // is not called.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case REQUESTCODE:
                // A missing type reads as 0, which matches no case, so nothing is updated.
                int type = data.getIntExtra("type", 0);
                String content = data.getStringExtra("content");
                switch (type) {
                    case 0x001:  //用户名
                        nickName.setText(content);
                        userInforEntity.setNickname(content);
                        // The new nickname is also saved under the SPUtils key "nikeName", so
                        // other screens that read that key see it.
                        SPUtils.put(PersonalInformationActivity.this, "nikeName", content);
                        break;
                    case 0x002: //腾讯
                        QQName.setText(content);
                        userInforEntity.setTencentId(content);
                        break;
                    case 0x003: //真实姓名
                        trueName.setText(content);
                        userInforEntity.setRealName(content);
                        break;
                }
                break;
            case CODE_GALLERY_REQUEST://相册
                // A gallery pick goes straight to the crop step with the Uri the picker returned.
                cropRawPhoto(data.getData());
                break;
            case CODE_CAMERA_REQUEST: //相机回调
                // Reopens the photo the camera wrote to IMAGE_FILE_NAME. On API 24 and later it is
                // turned into a content Uri by PhoneUtils.getImageContentUri before cropping.
                if (PhoneUtils.hasSdcard()) {
                    File tempFile = new File(
                            Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = PhoneUtils.getImageContentUri(this, tempFile);
                        cropRawPhoto(uri);
                    } else {
                        uri = Uri.fromFile(tempFile);
                        cropRawPhoto(Uri.fromFile(tempFile));
                    }
                } else {
                    showToast("无sd卡无法存储照片！");
                }
                break;

            case CODE_RESULT_REQUEST: //剪切返回的数据
                // `file` is the crop output chosen in cropRawPhoto. Credentials are fetched first,
                // and the upload starts only when they arrive.
                getOSSKey(file);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*裁剪图片*/
    public void cropRawPhoto(Uri uri) {
        if (!cropDir.exists()) {
            cropDir.mkdir();
        }
        file = new File(android.os.Environment.getExternalStorageDirectory() + "/Ask", "okkk.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri

        intent.putExtra("crop", "true");// 开启裁剪
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 350);// 输出图片大小
        intent.putExtra("outputY", 350);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * Fetches upload credentials and passes them, with the file, to upLoadImage. The upload runs
     * asynchronously, so onCompleted can dismiss the progress dialog before the upload has
     * finished.
     */
    private void getOSSKey(File file) {
        HashMap<String, Object> map = new HashMap<>();
        RetrofitUtils.getSecretKey(map);
        RetrofitUtils.getApiService().getOSSKey(map).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<OSSEntity>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(OSSEntity entity, String msg) {
                        upLoadImage(file, entity);
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }

    private void upLoadImage(File file, OSSEntity entity) {

        // The object key is date folder + "/user_img/" + random + "." + the last three characters
        // of the path. For "/…/Ask/okkk.jpg", start = length − 3, which gives "jpg" and a key of
        // "<yyyyMMdd>/user_img/<random>.jpg".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String time = sdf.format(new Date());
        String path = file.getPath();
        int start = path.length() - 3;
        int end = path.length();
        String substring = path.substring(start, end);
        final String random =
                time + "/user_img/" + ConstantUtils.getRandom() + "." + substring;
        // Uploads the local file at file.getPath() to the named bucket under the key built above.
        PutObjectRequest put = new PutObjectRequest("dm-img", random, file.getPath());
        // 异步上传,可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Logs progress only. No view shows it.
                Log.i("lala", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // DMApplication builds the OSS client from the fetched credentials entity.
        OSS oss = DMApplication.getAliYunOSS(entity);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                // updataUserInfo is posted with runOnUiThread, so the new request and any view
                // changes start from the UI thread. The "/" prefix gives the stored path the form
                // that Address.IMAGE_NET + content expects.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updataUserInfo("/" + random, "avatar");
                    }


                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /*更新*/
    private void updataUserInfo(String content, String type) {
        // Sends one field change: `type` names the field ("avatar", "area", "education" or
        // "examMajor") and `content` holds the new value. Only "avatar" refreshes a view here. The
        // picker callers set their own text views right after they call this.
        Map<String, Object> hashMap = new HashMap<>();
        RetrofitUtils.getSecretKey(hashMap);
        hashMap.put("userId", userId);
        hashMap.put("type", type);
        hashMap.put("content", content);
        RetrofitUtils.getApiService().getChangeUserInfor(hashMap).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<String>(this) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(String data, String msg) {
                        try {
                            showToast(msg);
                            // For an avatar change, the image is reloaded from the full address
                            // and the relative path is saved under "avatar" in SPUtils.
                            if ("avatar".equals(type)) {
                                headImage.setImageURI(Uri.parse(Address.IMAGE_NET + content));
                                SPUtils.put(PersonalInformationActivity.this, "avatar", content);
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onFailMessage(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showToast("失败了");
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissProgressDialog();
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions reads the grant results and calls back onPermissionsGranted and/or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The dialog opens only when every requested permission came back granted. With a partial
        // grant nothing opens here, and the denied part is passed to onPermissionsDenied.
        if (perms.size() == permission.length) { //当前获取到了权限
            showHeadDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //过用户勾选了禁止后，我们将无法再次弹出
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("请打开存储权限和相机的权限")
                    .build()
                    .show();
        }
    }

    /**
     * provinceList and cityList are rebuilt on every region tap, while educationList and
     * classifyList are built once and cached. Each list is still null until its row is first
     * tapped.
     */
    private List<List<String>> cityList;
    private List<RegionEntity> provinceList;
    private List<RegionEntity> educationList;
    private List<RegionEntity> classifyList;
    /**
     * Rebuilt on every initOptionPicker call, so a picker is never reused across types.
     */
    private OptionsPickerView pvOptions;

    /**
     * `type` 0x001 shows two linked wheels for region, 0x002 one wheel for education and 0x003 one
     * wheel for exam class. The listener reads the same `type` to choose both the source list and
     * the server field name.
     */
    private void initOptionPicker(int type) {//条件选择器初始化

        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                switch (type) {
                    case 0x001:
                        // The server receives the id of the chosen child region, and the view
                        // shows that child's name from cityList at the same indices. For example,
                        // options1 = 2 and option2 = 0 sends the first child of the third
                        // province.
                        updataUserInfo("" + provinceList.get(options1).getChildAreaList().get(option2).getId(), "area");
                        regionName.setText(cityList.get(options1).get(option2));
                        break;
                    case 0x002:
                        updataUserInfo(educationList.get(options1).getAreaName(), "education");
                        educationName.setText(educationList.get(options1).getAreaName());
                        break;
                    case 0x003:
                        updataUserInfo(classifyList.get(options1).getAreaName(), "examMajor");
                        classifyName.setText(classifyList.get(options1).getAreaName());
                        break;
                }
            }
        });
        switch (type) {
            case 0x001:
                builder.setTitleText("城市选择");
                break;
            case 0x002:
                builder.setTitleText("学历选择");
                break;
            case 0x003:
                builder.setTitleText("考试类别");
                break;
        }
        // setSelectOptions(0, 0) opens the wheels at the first entries rather than at the user's
        // current value.
        pvOptions = builder.setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 0)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.DKGRAY)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.YELLOW)
                .setSubmitColor(Color.YELLOW)
                .setTextColorCenter(Color.BLACK)
                .isCenterLabel(false)
                .setBackgroundId(0xFFFFFF)
                .build();
        switch (type) {
            case 0x001:
                // Passing two lists links the wheels, so the second wheel shows
                // cityList.get(options1) for whichever province is selected.
                pvOptions.setPicker(provinceList, cityList);
                break;
            case 0x002:
                pvOptions.setPicker(educationList);
                break;
            case 0x003:
                pvOptions.setPicker(classifyList);
                break;
        }

        pvOptions.show();
    }

    @Override
    protected int initContentView() {
        return R.layout.activity_personal_information;
    }

}
