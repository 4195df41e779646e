/*
 * Copies launch extras from the activity's Intent into its annotated public fields when the
 * router's inject call runs. Each field keeps its current value when its extra is absent, so the
 * field initializers act as defaults. String fields are read through the extras Bundle and keep
 * their value when the Intent has no extras at all.
 */
package com.wk.wallpaper.realpage.details.view.real;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.StringDecoder;

/**
 * The router pairs this injector with the activity by its generated name, and inject receives the
 * activity as an untyped target that it casts.
 */
public class LazyWallpaperActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up again on every inject call, but no assignment below
    // uses it; each one reads a primitive, boolean or string extra directly.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LazyWallpaperActivity substitute = (LazyWallpaperActivity)target;
    // Integer extras pass the field's current value as the fallback, so a missing key leaves
    // fromType at -1 from its initializer.
    substitute.fromType = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.fromType);
    // String reads go through getExtras and are guarded against a null Bundle; with no extras the
    // field is left untouched.
    substitute.wallpaperKey = substitute.getIntent().getExtras() == null ? substitute.wallpaperKey :substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.wallpaperKey);
    substitute.pageId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.pageId);
    substitute.targetPosition = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.targetPosition);
    substitute.categoryIndex = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.categoryIndex);
    substitute.sourceIndex = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.sourceIndex);
    substitute.pageTag = substitute.getIntent().getExtras() == null ? substitute.pageTag :substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.pageTag);
    substitute.layoutType = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.layoutType);
    substitute.listMode = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.listMode);
    substitute.listTag = substitute.getIntent().getExtras() == null ? substitute.listTag :substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.listTag);
    substitute.extraTag = substitute.getIntent().getExtras() == null ? substitute.extraTag :substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.extraTag);
    // wallpaperId is a boxed Long that is unboxed as the getLongExtra default, so the field must
    // be non-null when inject runs.
    substitute.wallpaperId = substitute.getIntent().getLongExtra(StringDecoder.decode(""), substitute.wallpaperId);
    // Boolean extras fall back to the field the same way, so chargeRequired stays false unless the
    // launcher put that key.
    substitute.chargeRequired = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.chargeRequired);
    substitute.backToList = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.backToList);
    substitute.backToHome = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.backToHome);
    substitute.trackSource = substitute.getIntent().getExtras() == null ? substitute.trackSource :substitute.getIntent().getExtras().getString(StringDecoder.decode(""), substitute.trackSource);
    substitute.autoSetOnStart = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.autoSetOnStart);
    substitute.callShowEntrance = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.callShowEntrance);
  }
}
