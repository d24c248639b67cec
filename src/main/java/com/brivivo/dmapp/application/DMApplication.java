package com.brivivo.dmapp.application;

import android.app.Application;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.brivivo.dmapp.entitys.LoginEntity;
import com.brivivo.dmapp.entitys.OSSEntity;
import com.brivivo.dmapp.utils.SPUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: image loaders at start, the privacy-dependent services once the user has
 * accepted the agreement, and the login state kept in the settings.
 */
public class DMApplication extends Application {
    private static DMApplication instance;

    public static DMApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getAliYunOSS uses this instance as its context.
        instance = this;
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        // Buffer memory, the Java transcoder and disabled native code together let Fresco run
        // without its native libraries.
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build(), null, false);
        // Universal Image Loader runs alongside Fresco with its default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The guide ends only after the agreement was accepted: later starts set up those services
        // at once.
        if (!(Boolean) SPUtils.get(this, "isFirst", true)) {
            initPrivacyMethod();
        }
    }

    /**
     * The services that may run only after the user accepted the agreement.
     */
    public void initPrivacyMethod() {
        new UmInitConfig().UMinit(this);
    }

    public void loginSuccess(LoginEntity entity) {
        // The same four keys are removed in exitLogin; a key added here must be removed there too.
        // "nikeName" is the key as stored.
        SPUtils.put(this, "userId", entity.getUserId());
        SPUtils.put(this, "phone", entity.getMobile());
        SPUtils.put(this, "avatar", entity.getAvatar());
        SPUtils.put(this, "nikeName", entity.getNickname());
    }

    public void exitLogin() {
        SPUtils.remove(this, "userId");
        SPUtils.remove(this, "phone");
        SPUtils.remove(this, "avatar");
        SPUtils.remove(this, "nikeName");
    }

    /**
     * An OSS client that signs with the temporary credentials of the voucher. An endpoint given by IP
     * address is asked path-style with the Host header set here (without one the SDK's request fails).
     */
    public static OSS getAliYunOSS(OSSEntity entity) {
        // The credentials are fixed when the client is built; a new voucher needs a new client.
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(
                entity.getAccessKeyId(), entity.getAccessKeySecret(), entity.getSecurityToken());
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setIpWithHeader(Uri.parse(entity.getEndpoint()).getAuthority());
        return new OSSClient(instance, entity.getEndpoint(), provider, configuration);
    }
}
