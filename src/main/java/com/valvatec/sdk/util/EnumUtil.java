/*
 * Finds an enum constant by reflecting on one of its declared fields instead of by constant name.
 */
package com.valvatec.sdk.util;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class EnumUtil {
    /**
     * 根据字段返回对应的枚举名称
     *
     * @param clazz     枚举类
     * @param fieldName 对应字段名称
     * @param value     字段 value
     * @param <T>       T
     * @return T 或 null
     */
    @Nullable
    public static <T extends Enum<T>> T valueOf(Class<T> clazz, String fieldName, String value) {
        if (!clazz.isEnum()) {
            throw new RuntimeException(clazz.toString() + "is not a enum , Please check.");
        }
        try {
            Field field = clazz.getDeclaredField(fieldName);
            // setAccessible lets the lookup read a private field; a missing field is caught below
            // and yields null.
            field.setAccessible(true);

            for (T t : clazz.getEnumConstants()) {
                // value is the receiver of equals, so it must not be null; the first constant
                // whose field equals it wins.
                if (value.equals(field.get(t))) {
                    return t;
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }


}
