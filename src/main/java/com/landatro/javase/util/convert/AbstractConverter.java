/*
 * Base for converters that turn an F into a T. convert answers null input with the default, so
 * doConvert only sees non-null values. getType names the pair from the subclass's generic
 * superclass. For example, extends AbstractConverter<String, Integer> gives
 * "java.lang.String->java.lang.Integer". It returns null when the direct superclass is not
 * parameterized.
 */
package com.landatro.javase.util.convert;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbstractConverter<F, T> implements DataConverter<F, T> {
  protected abstract T doConvert(F from, T defaultValue);

  @Override
  public T convert(F from) {
    return convert(from, null);
  }

  @Override
  public T convert(F from, T defaultValue) {
    if (from == null) {
      return defaultValue;
    }
    return doConvert(from, defaultValue);
  }

  @Override
  public String getType() {
    Type genType = getClass().getGenericSuperclass();
    if (genType instanceof ParameterizedType) {
      Type params[] = ((ParameterizedType) genType).getActualTypeArguments();

      if (params != null && params.length > 0) {
        StringBuilder buff = new StringBuilder();
        buff.append(((Class) params[0]).getName());
        buff.append("->");
        buff.append(((Class) params[1]).getName());
        return buff.toString();
      }
    }

    return null;
  }
}
