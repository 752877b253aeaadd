/*
 * String helpers: a two-decimal price formatter, and a pair of converters between a Map and
 * key=value pairs joined by "&".
 */
package com.fenrivan.miai.utils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class CommonUtil {
    public static String stringToDoubleString(String price) {
        try{
            // Always gives two decimals and at least one integer digit: "7" becomes "7.00" and
            // ".5" becomes "0.50". Null or unparseable input becomes "0.00" through the catch.
            DecimalFormat decimalFormat = new DecimalFormat("######0.00");
            double  doublePrice = Double.parseDouble(price);
            String  doubleString = decimalFormat.format(doublePrice).toString();
            return  doubleString;
        }catch (Exception e){
            return "0.00";
        }
    }

    /**
     * 把map转换为form表单
     */
    public static String mapToForm(Map<String, Object> formData) {
        StringBuilder formBuilder = new StringBuilder();
        if (null == formData) return formBuilder.toString();

        for (Map.Entry<String, Object> item : formData.entrySet()) {
            // Values go through String.valueOf, so a null value becomes "null", and nothing is
            // URL-encoded. {a=1, b=2} gives "a=1&b=2", in the map's iteration order.
            formBuilder.append(item.getKey()).append("=")
                    .append(item.getValue()).append("&");
        }
        if (formBuilder.length() == 0) return formBuilder.toString();

        // Cuts off the trailing "&" left by the loop.
        return formBuilder.substring(0, formBuilder.length() - 1);
    }

    public static Map<String, Object> formToMap(String form) {
        if (form == null) {
            return null;
        }
        form = form.trim();
        if (form == "" || form.length() == 0) {
            return null;
        }
        String[] split = form.split("&");
        Map<String, Object> map = new HashMap<String, Object>();
        for (String s : split) {
            if (!"".equals(s)) {
                // A pair without exactly one "=" keeps only its key, with an empty value. So "x",
                // "x=" (split drops the trailing empty part) and "a=b=c" all map their key to "".
                String[] strings = s.split("=");
                if (strings.length == 2) {
                    map.put(strings[0], strings[1]);
                } else {
                    map.put(strings[0], "");
                }
            }
        }
        return map;
    }

}
