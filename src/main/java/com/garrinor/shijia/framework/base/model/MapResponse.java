package com.garrinor.shijia.framework.base.model;

import java.util.LinkedHashMap;

//为了让Response的 response 可以适应 ResponseBody，再封装一层
public class MapResponse extends LinkedHashMap<String, Object> implements ResponseBody {

}
