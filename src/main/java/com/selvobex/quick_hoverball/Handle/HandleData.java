/*
 * Static helpers used around the app: counters kept in app storage, parsers for text shaped like
 * Java collection toString output, an arithmetic evaluator with two-decimal output, note sorting,
 * an index letter list, dp-to-pixel conversion, JSON conversion of the function menu list, joining
 * of recognition replies, and text file reading. The helpers hold no state of their own; counters
 * and the menu list live in QuickHoverBallApplication storage. handle_json1 is the one instance
 * method, and BdUtils.translate01 checks for its error form.
 */
package com.selvobex.quick_hoverball.Handle;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selvobex.quick_hoverball.Enity.Custom_Enums;
import com.selvobex.quick_hoverball.Enity.Note_Enity;
import com.selvobex.quick_hoverball.Enity.Trans_Errormsg;
import com.selvobex.quick_hoverball.QuickHoverBallApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.introspection.JexlSandbox;

public class HandleData {


    /**
     * Adds add to the stored integer under dataname and saves the sum; a stored 5 with add 3 saves
     * 8.
     */
    public static void add(String dataname, int add) {
        int total = QuickHoverBallApplication.getInstance().getIntegerData(dataname) + add;
        QuickHoverBallApplication.getInstance().setIntegerData(dataname, total);
    }

    /**
     * Lowers the stored integer by one and returns the new value; a stored 1 saves and returns 0,
     * and nothing stops the value going below zero.
     */
    public static int subtract(String dataname) {
        int integerData = QuickHoverBallApplication.getInstance().getIntegerData(dataname) - 1;
        QuickHoverBallApplication.getInstance().setIntegerData(dataname, integerData);
        return integerData;
    }

    //实现字符串转List
    public static List<Map<String, String>> StringToList(String stringData) {
        // Parses text shaped like List<Map>.toString(). Example: "[{a=1, b=2}, {c=3}]" gives
        // [{a=1, b=2}, {c=3}]. Keys and values must not contain "=", ", " or braces, and must not
        // be empty. A pair without a value, and the empty form "[]", make keyValue[1] throw
        // ArrayIndexOutOfBoundsException.
        String substring = stringData.substring(1, stringData.length() - 1);
        String[] entries = substring.split("\\}, \\{");
        List<Map<String, String>> list = new ArrayList<>();
        for (String entry : entries) {
            entry = entry.replace("{", "");
            entry = entry.replace("}", "");
            String[] pairs = entry.split(", ");
            Map<String, String> map = new HashMap<>();
            for (String pair : pairs) {
                String[] keyValue = pair.split("=");
                map.put(keyValue[0], keyValue[1]);
            }
            list.add(map);
        }
        return list;
    }


    /**
     * Removes empty maps from list in place and returns the same list. The iterator's remove
     * avoids ConcurrentModificationException, and any element that is not a Map throws
     * ClassCastException.
     */
    public static List ClearNull(List list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Map m = (Map) iterator.next();
            if (m.isEmpty()) {
                iterator.remove();
            }
        }
        return list;
    }

    //根据逗号分词
    public static List StringToList2(String string) {
        // Full-width commas become ASCII commas first, so "a，b,c" gives [a, b, c]. The list from
        // Arrays.asList is fixed-size, so add and remove on it throw.
        String s = string.replace("，", ",");
        String[] split = s.split(",");
        return Arrays.asList(split);
    }

    //得到标签和tag
    public static List<Map<String, String>> StringToList3(String stringData) {
        // Drops the first and last characters, removes every space, including spaces inside
        // values, and makes one single-entry map per pair: "{a=1, b=2}" gives [{a=1}, {b=2}].
        String substring = stringData.substring(1, stringData.length() - 1);
        String s = substring.replace(" ", "");
        String[] split = s.split(",");
        List<Map<String, String>> list = new ArrayList<>();
        for (String pair : split) {
            Map<String, String> map = new HashMap<>();
            String[] keyValue = pair.split("=");
            map.put(keyValue[0], keyValue[1]);
            list.add(map);
        }
        return list;

    }


    /**
     * 提供计算功能，结果保留两位小数
     */
    public static Object StringToResult(String string) {
        // 语法构建器，表达式只允许做运算，不允许访问任何类、方法或属性
        JexlSandbox sandbox = new JexlSandbox(false);
        JexlBuilder builder = new JexlBuilder().sandbox(sandbox);
        // 创建一个计算器
        JexlEngine jexlEngine = builder.create();
        // Example: "1+2*3" evaluates to 7 and is returned as "7.00". A result that is not a number
        // makes DecimalFormat.format throw IllegalArgumentException.
        JexlExpression expression = jexlEngine.createExpression(string);
        Object result = expression.evaluate(null);
        return DoubleToTwo(result);
    }

    public static String DoubleToTwo(Object result) {
        // The pattern "#.00" always gives two decimals and drops a zero integer part: 3.5 gives
        // "3.50" and 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        return df.format(result);
    }

    //按标题首字母排序
    public static List szm(List<Note_Enity> data) {
        // Sorts data in place by the char value of each title's first character, so uppercase
        // letters come before lowercase ones. An empty title throws
        // StringIndexOutOfBoundsException.
        Collections.sort(data, new Comparator<Note_Enity>() {
            @Override
            public int compare(Note_Enity note_enity0, Note_Enity note_enity1) {
                return note_enity0.getTitle().charAt(0) - note_enity1.getTitle().charAt(0);
            }
        });
        return data;
    }

    public static String[] alphabets() {
        // 27 entries: "*" at index 0, then "A" at index 1 up to "Z" at index 26.
        String[] letters = new String[27];
        letters[0] = String.valueOf('*');
        char value = 'A';
        for (int i = 1; i < letters.length; i++) {
            letters[i] = String.valueOf(value++);
        }
        return letters;
    }


    public static int dp(int dp) {
        Resources resources = QuickHoverBallApplication.getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        // The cast truncates: 10 dp at density 2.75 gives 27 pixels.
        return (int) (dp * density);
    }

    public static List toStringToList(String value) {
        // The TypeToken keeps the generic element type for Gson; constants are read by name, as in
        // ["Main_Enity3"].
        Type type = new TypeToken<List<Custom_Enums.Main_Enity>>() {
        }.getType();
        List<Custom_Enums.Main_Enity> list = new Gson().fromJson(value, type);
        return list;
    }


    public static List toArrtibute(List<Custom_Enums.Main_Enity> arrayList) {
        List<Custom_Enums.Main_Enity> list = toStringToList(QuickHoverBallApplication.getInstance().getStringData("Function_Design"));
        List<Integer> ids = list.stream().map(Custom_Enums.Main_Enity::getId).collect(Collectors.toList());

        return list;
    }

    /*
     * 描述：普通日常操作 图文识别
     */
    public String handle_json1(String responseString, String key) {
        Gson gson = new Gson();
        try {
            JsonObject jsonObject = gson.fromJson(responseString,
                    JsonElement.class).getAsJsonObject();
            // Each words_result entry adds its key value followed by the system line separator:
            // entries "a" and "b" give "a\nb\n" on Android.
            JsonArray jsonArray = jsonObject.get("words_result").getAsJsonArray();
            List<String> list = new ArrayList<>();
            for (JsonElement jsonElement : jsonArray) {
                list.add(jsonElement.getAsJsonObject().get(key).getAsString());
            }
            StringBuilder builder = new StringBuilder();
            for (String str : list) {
                builder.append(str).append(System.lineSeparator());
            }
            return builder.toString();


        } catch (Exception e) {
            Log.d("测试", "测试在此报错");
            // Any failure, such as a missing words_result or invalid JSON, returns the reply
            // re-serialized as an error object with a fixed marker appended, which
            // BdUtils.translate01 looks for and strips.
            Trans_Errormsg trans_errormsg = new Gson().fromJson(responseString, Trans_Errormsg.class);
            return new Gson().toJson(trans_errormsg) + "快捷悬浮球0001111执行：报错了";
        }
    }

    /**
     * 读取TXT文件
     */
    public static String readTxt(Context context, String filePath){
        StringBuilder builder = new StringBuilder();
        File file = new File(filePath);
        try{
            // A missing file gives an empty string, and an IOException gives whatever was read so
            // far; neither throws.
            if(file.exists()){
                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(fis, StandardCharsets.UTF_8));
                String line;
                // The length check runs after each line is read, so reading stops once 960 or more
                // characters are held; each kept line ends with "\n".
                while((line =reader.readLine())!=null && builder.toString().length()<960){
                    builder.append(line);
                    builder.append("\n");
                }
                reader.close();
            }
        }catch (IOException e){
        }
        return builder.toString();
    }


}
