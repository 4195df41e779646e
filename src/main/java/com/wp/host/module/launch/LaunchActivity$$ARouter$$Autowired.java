/*
 * Copies three string extras from the launching intent into a LaunchActivity's fields when ARouter
 * injects it, which the activity's onCreate triggers with ARouter.getInstance().inject(this). With
 * no extras bundle, or with a key missing, a field keeps the value it already holds, because that
 * value is passed to Bundle.getString as the default.
 */
package com.wp.host.module.launch;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.StringDecoder;

public class LaunchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  @SuppressWarnings("ConstantConditions")
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LaunchActivity substitute = (LaunchActivity)target;
    substitute.trackEvent = substitute.getIntent().getExtras() == null ? substitute.trackEvent : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.trackEvent);
    substitute.trackJson = substitute.getIntent().getExtras() == null ? substitute.trackJson : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.trackJson);
    substitute.launchPage = substitute.getIntent().getExtras() == null ? substitute.launchPage : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.launchPage);
  }
}
