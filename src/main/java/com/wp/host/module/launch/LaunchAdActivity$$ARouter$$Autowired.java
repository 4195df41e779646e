/*
 * Fills LaunchAdActivity's source, launchPage and adPosition fields from the intent's extras when
 * ARouter injects the activity, in onCreate and again in onNewIntent. With no extras bundle, or
 * with a key missing, a field keeps its current value, which Bundle.getString gets as its default.
 * So a second intent without a key keeps the value from the first.
 */
package com.wp.host.module.launch;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.StringDecoder;

public class LaunchAdActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  @SuppressWarnings("ConstantConditions")
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LaunchAdActivity substitute = (LaunchAdActivity)target;
    substitute.source = substitute.getIntent().getExtras() == null ? substitute.source : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.source);
    substitute.launchPage = substitute.getIntent().getExtras() == null ? substitute.launchPage : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.launchPage);
    substitute.adPosition = substitute.getIntent().getExtras() == null ? substitute.adPosition : substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.adPosition);
  }
}
