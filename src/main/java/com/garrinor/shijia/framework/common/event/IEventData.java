/*
 * Lets a page supply extra and business data for its page events, and lets a page class declare
 * its page id through AnnotationPage. EventRecorder reads the annotation at runtime by reflection.
 */
package com.garrinor.shijia.framework.common.event;

import android.support.annotation.NonNull;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

/**
 * Description:自动处理Event的拓展数据，业务数据
 * {@link AnnotationPage} 标注在页面Class类下面,用于自动注入Page业务ID编号
 */
public interface IEventData {

  /**
   * [拓展数据]
   * 可用于标记页面类型，位置，等情况 比如（hidetitlebar=1&hidenavigationbar=1）
   */
  @NonNull
  HashMap<String, Object> getEventExtraData();

  /**
   * [拓展数据]
   * 业务数据
   */
  @NonNull
  HashMap<String, Object> getEventBusinessData();

  /**
   * 用于自动获取Page业务ID编号
   * 运行时通过反射读取，使用Cache来优化性能
   */
  @Inherited
  @Target({ElementType.TYPE})
  @Retention(RetentionPolicy.RUNTIME)
  @interface AnnotationPage {
    // Used as the page id only when the Intent has no "SetEventPageId" extra; because the
    // annotation is @Inherited, subclasses of an annotated class report the same id.
    String pageid();
  }
}
