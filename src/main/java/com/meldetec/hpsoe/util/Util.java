/*
 * Provides small helpers for reading asset files as text, picking random numbers and rounding
 * ratios, plus a check of text against a keyword list kept in an asset. It also turns DataModel
 * lists into multiple-choice GuessModel items. For each model, getGuess calls getRandomName, which
 * pulls a pool of candidate strings from one SQLdm list query and picks the correct value from the
 * model, then mixes them into up to four shuffled options and records where the correct one ended
 * up.
 */
package com.meldetec.hpsoe.util;

import android.content.res.AssetManager;
import android.util.Log;

import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.model.AddGuessModel;
import com.meldetec.hpsoe.model.DataModel;
import com.meldetec.hpsoe.model.GuessModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class Util {
    /**
     * Joins the asset's lines with no separators, because readLine drops the line endings. On an
     * IOException it prints the trace and returns whatever was read before the failure, which may
     * be nothing.
     */
    public static String getJson(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = App.getContext().getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static int getRandomInt(int min, int max) {
        Random random = new Random();
        // Returns a value from min inclusive up to max exclusive. For example (0, 4) gives 0 to 3.
        // max must be greater than min, because nextInt throws for a bound of zero or less.
        return random.nextInt(max - min) + min;
    }

    /*根据需求计算题目评分*/
    public static double getScore(double good, double all) {
        // Going through Double.toString builds each BigDecimal from the value's decimal text
        // rather than its exact binary value. Division rounds half-up to two places, so good 2 and
        // all 3 give 0.67. An all of zero makes divide throw ArithmeticException.
        BigDecimal g = new BigDecimal(Double.toString(good));
        BigDecimal a = new BigDecimal(Double.toString(all));
        BigDecimal b = g.divide(a, 2, BigDecimal.ROUND_HALF_UP);
        return b.doubleValue();
    }

    //从assets 文件夹中获取文件并读取数据
    public static String getStringFromAssets(String fileName) {
        // Same result as getJson, but any Exception is caught, not only IOException.
        StringBuffer sb = new StringBuffer();
        try (InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open(fileName));
             BufferedReader bufferReader = new BufferedReader(inputReader)) {
            String line = "";

            while ((line = bufferReader.readLine()) != null)
                sb.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    //获取assets下文件内容并按行返回字符集
    public static ArrayList<String> getStringListFromAssets(String fileName) {
        // Keeps each line as its own list entry. If reading fails partway, the lines read so far
        // are returned.
        ArrayList<String> stringArrayList = new ArrayList<>();
        try (InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open(fileName));
             BufferedReader bufferReader = new BufferedReader(inputReader)) {
            String line = "";
            while((line=bufferReader.readLine())!=null){
                stringArrayList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringArrayList;
    }

    public static boolean isHidden(String text) {
        // The keyword asset is read and parsed again on every call. Its "hiddenKey" entry is split
        // on commas into the keyword list.
        Map<String,String> map = new Gson().fromJson(Util.getStringFromAssets("hiddenkey.json"),new TypeToken<Map<String,String>>(){}.getType());
        String hiddenKey = map.get("hiddenKey");
        List<String> list = Arrays.asList(hiddenKey.split(","));
        if (list.contains(text)) {
            return true;
        } else {
            for (String s : list) {
                // A keyword found anywhere inside the text counts as a match. For example, a
                // keyword "ab" hides the text "xaby".
                if (text.contains(s)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Produces one quiz item per source model, in the same order. type picks the question kind.
     * Every item runs a full SQLdm list query through getRandomName, so the number of database
     * opens grows with the size of originList.
     */
    public static List<GuessModel> getGuess(List<DataModel> originList, int type) {
        List<GuessModel> guessModelList = new ArrayList<>();
        for (DataModel dataModel : originList) {
            guessModelList.add((new GuessModel(dataModel, dataModel.img, getRandomName(dataModel, type))));
        }
        return guessModelList;
    }

    /*获取备选答案*/
    private static AddGuessModel getRandomName(DataModel dataModel, int type) {
        String trueAnswer = "";
        List<String> dataList = new ArrayList<>();
        List<String> rightList = new ArrayList<>();
        AddGuessModel addGuessModel = new AddGuessModel();
        // Type 0 asks for the story, 1 for the first actor, 2 for the title and 3 for the type.
        // Any other value leaves the pool empty.
        switch (type) {
            case 0:
                rightList = SQLdm.queryDesList();
                trueAnswer =dataModel.des;
                break;
            case 1:
                rightList = SQLdm.queryActorList();
                trueAnswer = StringUtils.substringBefore(dataModel.actors,",");
                break;
            case 2:
                rightList = SQLdm.queryTitleList();
                trueAnswer = dataModel.title;
                break;
            case 3:
                rightList = SQLdm.queryTypeList();
                trueAnswer = dataModel.movieType;
                Log.d("89757", "getRandomName: "+rightList);
                break;
        }
        // The correct answer goes in first, so the duplicate check below keeps a pool entry equal
        // to it from being added a second time.
        dataList.add(trueAnswer);
        int index;
        // At most pool-size draws are made, with replacement, and duplicates are skipped. The
        // options therefore stop at four but can be fewer when draws repeat. With an empty pool
        // the loop never calls getRandomInt, so the bound of zero is never passed to it.
        for (int i = 0; i < rightList.size(); i++) {
            index = getRandomInt(0, rightList.size());
            String answer = rightList.get(index);
            if (!dataList.contains(answer)) {
                dataList.add(answer);
            }
            if (dataList.size() == 4) {
                break;
            }
        }
        Collections.shuffle(dataList);
        addGuessModel.options = dataList;
        // pos is the index of the correct answer after the shuffle. It is looked up with the same
        // expression that built trueAnswer, so for types 0 to 3 it finds the entry added first.
        switch (type) {
            case 0:
                addGuessModel.pos =dataList.indexOf(dataModel.des);
                break;
            case 1:
                addGuessModel.pos = dataList.indexOf(StringUtils.substringBefore(dataModel.actors,","));
                break;
            case 2:
                addGuessModel.pos = dataList.indexOf(dataModel.title);
                break;
            case 3:
                addGuessModel.pos = dataList.indexOf(dataModel.movieType);
                break;
        }
        return addGuessModel;
    }

}
