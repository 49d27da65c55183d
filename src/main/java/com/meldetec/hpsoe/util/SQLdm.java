/*
 * Opens a prepackaged SQLite file and runs fixed read-only queries against its tables usmodel,
 * datamodel and moviemodel, turning rows into DataModel objects or plain string lists. On first
 * use, openDatabase copies the asset data.db into the app's databases directory and then opens
 * that copy; later calls find the file and open it directly. Each static query builds its own
 * SQLdm through App.getContext(), opens the database, walks the cursor, then closes both cursor
 * and database, so no connection is kept between calls. Queries on different tables read different
 * column sets, and those columns fill different DataModel fields.
 */
package com.meldetec.hpsoe.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.model.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SQLdm {

    //打开数据库,传递参数为在activity中获取的上下文
    public SQLiteDatabase openDatabase(Context context) {
        // The path is built by hand as /data/data/<package>/databases/data.db. The exists check
        // below is the only thing that decides whether the asset is copied, so once this file is
        // present the asset is never copied over it again.
        String databaseFilename = "/data/data/" + context.getPackageName() + "/databases";
        databaseFilename += "/data.db";
        File dbFile = new File(databaseFilename);
        // If the file is already there it is opened as is. openOrCreateDatabase would also create
        // an empty database, but this branch is taken only when the file exists.
        if (dbFile.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        }
        // The parent directory is taken by cutting the path at its last slash. mkdir creates only
        // that one level, and it returns false when the directory already exists, so the "failed"
        // log line does not by itself mean the copy will fail.
        File dbDir = new File(databaseFilename.substring(0, databaseFilename.lastIndexOf("/")));
        Log.i("test", "pathStr=" + dbDir);
        if (dbDir.mkdir()) {
            Log.i("test", "创建成功");
        } else {
            Log.i("test", "创建失败");
        }
        // Both streams are closed by try-with-resources whether the copy succeeds or throws. The
        // output stream creates or truncates dbFile.
        try (InputStream is = context.getAssets().open("data.db");
             FileOutputStream fos = new FileOutputStream(dbFile)) {
            Log.i("test", is + "");
            byte[] buffer = new byte[1024];
            int count = 0;
            // The asset is copied in chunks of up to 1024 bytes. Only count bytes are written each
            // time, so a short final read does not add leftover bytes from the buffer.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy would pass the exists check on the next call, so it is removed.
            dbFile.delete();
            return null;
        }
        // The recursive call now finds the copied file and takes the exists branch, so it recurses
        // at most once after a successful copy. A failed copy returns null from the catch block
        // instead.
        return openDatabase(context);
    }


    /**
     * Returns every usmodel row whose rating text contains "8." anywhere. For example "8.5"
     * matches and "7.9" does not. All ten mapped fields are filled, including movieType.
     */
    public static List<DataModel> queryDataByScore() {
        // Each call builds a new SQLdm and opens the database again, so calls share no connection
        // or cursor state.
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        //使用rawQuery 第一个参数是查询的语句，第二个参数是条件（第二个也可以传一个字符串类型的数组，内容与第一个的参数对应，即替换第一个参数里面问号的地方）
        Cursor mCursor = mDatabase.rawQuery("select * from "+"usmodel"+" where rating like ? ", new String[] { "%8.%" });
        List<DataModel> dataList = new ArrayList<>();
        // moveToFirst returns false on an empty result, so the do-while body runs only when there
        // is at least one row, and an empty list is returned otherwise.
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                String title = mCursor.getString(mCursor
                        .getColumnIndex("name"));
                String des = mCursor.getString(mCursor.getColumnIndex("story"));
                String img = mCursor.getString(mCursor.getColumnIndex("img"));
                String content = mCursor.getString(mCursor
                        .getColumnIndex("content"));
                String movieContentType = mCursor.getString(mCursor.getColumnIndex("movieContentType"));
                String movieType = mCursor.getString(mCursor.getColumnIndex("movieType"));
                String rating = mCursor.getString(mCursor.getColumnIndex("rating"));
                String directors = mCursor.getString(mCursor.getColumnIndex("directors"));
                String actors = mCursor.getString(mCursor.getColumnIndex("actors"));
                String locationName = mCursor.getString(mCursor.getColumnIndex("locationName"));
                dataModel.title = title;
                dataModel.des = des;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieContentType = movieContentType;
                dataModel.movieType = movieType;
                dataModel.rating = rating;
                dataModel.directors = directors;
                dataModel.actors = actors;
                dataModel.locationName = locationName;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        // The cursor is closed before its database. The returned list holds plain strings copied
        // from the cursor, so it stays usable after both are closed.
        mCursor.close();
        mDatabase.close();
        return dataList;
    }


    /**
     * Maps only name, image, content and type from datamodel; the other DataModel fields stay
     * unset. SQLite reads "limit ?,?" as offset, then count: page rows are skipped and at most 30
     * follow.
     */
    public static List<DataModel> queryDataByPage(String page) {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        //使用rawQuery 第一个参数是查询的语句，第二个参数是条件（第二个也可以传一个字符串类型的数组，内容与第一个的参数对应，即替换第一个参数里面问号的地方）
        Cursor mCursor = mDatabase.rawQuery("select * from datamodel limit ?,?", new String[]{page, "30"});
        List<DataModel> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                String title = mCursor.getString(mCursor.getColumnIndex("name"));
                String img = mCursor.getString(mCursor.getColumnIndex("image"));
                String content = mCursor.getString(mCursor.getColumnIndex("content"));
                // datamodel stores its type in a column named "type" and its picture in "image".
                // These land in the same movieType and img fields that the usmodel queries fill
                // from columns named "movieType" and "img".
                String movieType = mCursor.getString(mCursor.getColumnIndex("type"));
                dataModel.title = title;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieType = movieType;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }


    /**
     * Reads every row of datamodel with no limit or filter, mapping the same four columns as
     * queryDataByPage. The result grows with the table.
     */
    public static List<DataModel> queryDrama() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());

        Cursor mCursor = mDatabase.rawQuery("select * from datamodel ", null);
        List<DataModel> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                String title = mCursor.getString(mCursor.getColumnIndex("name"));
                String img = mCursor.getString(mCursor.getColumnIndex("image"));
                String content = mCursor.getString(mCursor
                        .getColumnIndex("content"));
                String movieType = mCursor.getString(mCursor.getColumnIndex("type"));
                dataModel.title = title;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieType = movieType;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }


    /**
     * Returns the usmodel rows whose movieType contains the given text anywhere in it, with all
     * ten fields mapped.
     */
    public static List<DataModel> queryDataByType2(String type) {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        // The text is wrapped in % wildcards, so "Action" also matches "Drama/Action". Java string
        // concatenation turns a null type into the pattern "%null%".
        String movieType = "%"+type+"%";
        //使用rawQuery 第一个参数是查询的语句，第二个参数是条件（第二个也可以传一个字符串类型的数组，内容与第一个的参数对应，即替换第一个参数里面问号的地方）
        Cursor mCursor = mDatabase.rawQuery("select * from "+"usmodel"+" where movieType like ?", new String[] { movieType });
        List<DataModel> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                String title = mCursor.getString(mCursor
                        .getColumnIndex("name"));
                String des = mCursor.getString(mCursor.getColumnIndex("story"));
                String img = mCursor.getString(mCursor.getColumnIndex("img"));
                String content = mCursor.getString(mCursor
                        .getColumnIndex("content"));
                String movieContentType = mCursor.getString(mCursor.getColumnIndex("movieContentType"));
                String movieType1 = mCursor.getString(mCursor.getColumnIndex("movieType"));
                String rating = mCursor.getString(mCursor.getColumnIndex("rating"));
                String directors = mCursor.getString(mCursor.getColumnIndex("directors"));
                String actors = mCursor.getString(mCursor.getColumnIndex("actors"));
                String locationName = mCursor.getString(mCursor.getColumnIndex("locationName"));
                dataModel.title = title;
                dataModel.des = des;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieContentType = movieContentType;
                dataModel.movieType = movieType1;
                dataModel.rating = rating;
                dataModel.directors = directors;
                dataModel.actors = actors;
                dataModel.locationName = locationName;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }


    /**
     * Maps nine usmodel columns. movieType is not read, so that field stays unset on every
     * returned model.
     */
    public static List<DataModel> queryJieShao() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());

        // In SQLite, "limit 520,525" means offset 520 and count 525. It skips 520 rows and returns
        // up to 525 more, that is rows 521 to 1045. There is no ORDER BY, so which rows fall in
        // that range depends on SQLite's scan order.
        Cursor mCursor = mDatabase.rawQuery("select * from "+"usmodel"+" limit 520,525", null);
        List<DataModel> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                String title = mCursor.getString(mCursor
                        .getColumnIndex("name"));
                String des = mCursor.getString(mCursor.getColumnIndex("story"));
                String img = mCursor.getString(mCursor.getColumnIndex("img"));
                String content = mCursor.getString(mCursor
                        .getColumnIndex("content"));
                String movieContentType = mCursor.getString(mCursor.getColumnIndex("movieContentType"));
                String rating = mCursor.getString(mCursor.getColumnIndex("rating"));
                String directors = mCursor.getString(mCursor.getColumnIndex("directors"));
                String actors = mCursor.getString(mCursor.getColumnIndex("actors"));
                String locationName = mCursor.getString(mCursor.getColumnIndex("locationName"));
                dataModel.title = title;
                dataModel.des = des;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieContentType = movieContentType;
                dataModel.rating = rating;
                dataModel.directors = directors;
                dataModel.actors = actors;
                dataModel.locationName = locationName;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }

    /**
     * Returns every usmodel row with the same nine fields as queryJieShao. movieType stays unset
     * here as well.
     */
    public static List<DataModel> queryData() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        //使用rawQuery 第一个参数是查询的语句，第二个参数是条件（第二个也可以传一个字符串类型的数组，内容与第一个的参数对应，即替换第一个参数里面问号的地方）
        Cursor mCursor = mDatabase.rawQuery("select * from usmodel", null);
        List<DataModel> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                String title = mCursor.getString(mCursor
                        .getColumnIndex("name"));
                String des = mCursor.getString(mCursor.getColumnIndex("story"));
                String img = mCursor.getString(mCursor.getColumnIndex("img"));
                String content = mCursor.getString(mCursor
                        .getColumnIndex("content"));
                String movieContentType = mCursor.getString(mCursor.getColumnIndex("movieContentType"));
                String rating = mCursor.getString(mCursor.getColumnIndex("rating"));
                String directors = mCursor.getString(mCursor.getColumnIndex("directors"));
                String actors = mCursor.getString(mCursor.getColumnIndex("actors"));
                String locationName = mCursor.getString(mCursor.getColumnIndex("locationName"));
                dataModel.title = title;
                dataModel.des = des;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieContentType = movieContentType;
                dataModel.rating = rating;
                dataModel.directors = directors;
                dataModel.actors = actors;
                dataModel.locationName = locationName;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }

    /**
     * Returns up to 60 moviemodel rows whose movieType contains the given text. Each model's pos
     * records the parity of its row id.
     */
    public static List<DataModel> queryHomeList(String type) {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        String movieType = "%"+type+"%";
        //使用rawQuery 第一个参数是查询的语句，第二个参数是条件（第二个也可以传一个字符串类型的数组，内容与第一个的参数对应，即替换第一个参数里面问号的地方）
        Cursor mCursor = mDatabase.rawQuery("select * from "+"moviemodel"+" where movieType like ? limit 0,60", new String[]{movieType});
        List<DataModel> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                // pos is 1 for an odd id and 0 otherwise. With Java's remainder rule a negative
                // odd id gives -1 here, so for example id -3 gets pos 0.
                long id = mCursor.getLong(mCursor.getColumnIndex("id"));
                if (id % 2 == 1) {
                    dataModel.pos = 1;
                } else {
                    dataModel.pos = 0;
                }
                String title = mCursor.getString(mCursor
                        .getColumnIndex("name"));
                String des = mCursor.getString(mCursor.getColumnIndex("story"));
                String img = mCursor.getString(mCursor.getColumnIndex("img"));
                String content = mCursor.getString(mCursor
                        .getColumnIndex("content"));
                String movieContentType = mCursor.getString(mCursor.getColumnIndex("movieContentType"));
                String movieType1 = mCursor.getString(mCursor.getColumnIndex("movieType"));
                String rating = mCursor.getString(mCursor.getColumnIndex("rating"));
                String directors = mCursor.getString(mCursor.getColumnIndex("directors"));
                String actors = mCursor.getString(mCursor.getColumnIndex("actors"));
                String locationName = mCursor.getString(mCursor.getColumnIndex("locationName"));
                dataModel.title = title;
                dataModel.des = des;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieContentType = movieContentType;
                dataModel.movieType = movieType1;
                dataModel.rating = rating;
                dataModel.directors = directors;
                dataModel.actors = actors;
                dataModel.locationName = locationName;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }


    /**
     * Reads the first 100 rows of datamodel but looks up the usmodel-style column names story,
     * img, movieType and the rest. pos is set from the id's parity in the same way as in
     * queryHomeList.
     */
    public static List<DataModel> queryDataType() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        //使用rawQuery 第一个参数是查询的语句，第二个参数是条件（第二个也可以传一个字符串类型的数组，内容与第一个的参数对应，即替换第一个参数里面问号的地方）
        Cursor mCursor = mDatabase.rawQuery("select * from datamodel limit 100", null);
        List<DataModel> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                DataModel dataModel = new DataModel();
                long id = mCursor.getLong(mCursor.getColumnIndex("id"));
                if (id % 2 == 1) {
                    dataModel.pos = 1;
                } else {
                    dataModel.pos = 0;
                }
                String title = mCursor.getString(mCursor
                        .getColumnIndex("name"));
                String des = mCursor.getString(mCursor.getColumnIndex("story"));
                String img = mCursor.getString(mCursor.getColumnIndex("img"));
                String content = mCursor.getString(mCursor
                        .getColumnIndex("content"));
                String movieContentType = mCursor.getString(mCursor.getColumnIndex("movieContentType"));
                String movieType = mCursor.getString(mCursor.getColumnIndex("movieType"));
                String rating = mCursor.getString(mCursor.getColumnIndex("rating"));
                String directors = mCursor.getString(mCursor.getColumnIndex("directors"));
                String actors = mCursor.getString(mCursor.getColumnIndex("actors"));
                String locationName = mCursor.getString(mCursor.getColumnIndex("locationName"));
                dataModel.title = title;
                dataModel.des = des;
                dataModel.img = img;
                dataModel.content = content;
                dataModel.movieContentType = movieContentType;
                dataModel.movieType = movieType;
                dataModel.rating = rating;
                dataModel.directors = directors;
                dataModel.actors = actors;
                dataModel.locationName = locationName;
                dataList.add(dataModel);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }

    public static List<String> queryDesList() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        // Group by name yields one row per distinct name. The story in each group comes from
        // whichever row SQLite picks for that group, and with no ORDER BY the list order is not
        // fixed. Util uses this list as the pool of wrong answers for story questions.
        String sql = "select story from moviemodel group by name";
        Cursor mCursor = mDatabase.rawQuery(sql, null);
        List<String> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                String title = mCursor.getString(mCursor
                        .getColumnIndex("story"));
                dataList.add(title);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }

    public static List<String> queryTitleList() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        // Returns each distinct datamodel name once. This is the pool Util draws from for title
        // questions.
        String sql = "select name from datamodel group by name";
        Cursor mCursor = mDatabase.rawQuery(sql, null);
        List<String> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                String title = mCursor.getString(mCursor
                        .getColumnIndex("name"));
                dataList.add(title);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }

    public static List<String> queryTypeList() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        // Grouping is by name, not by movieType, so one type is returned per name and the same
        // type can appear many times when several names share it.
        String sql = "select movieType from datamodel group by name";
        Cursor mCursor = mDatabase.rawQuery(sql, null);
        List<String> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                String movieType = mCursor.getString(mCursor
                        .getColumnIndex("movieType"));
                dataList.add(movieType);
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }

    /**
     * Returns the first actor of each distinct moviemodel name, using the same comma cut that Util
     * applies to the correct answer. That way the correct answer and the pool entries compare as
     * equal strings.
     */
    public static List<String> queryActorList() {
        SQLdm sql_dm = new SQLdm();
        SQLiteDatabase mDatabase = sql_dm.openDatabase(App.getContext());
        String sql = "select actors from moviemodel group by name";
        Cursor mCursor = mDatabase.rawQuery(sql, null);
        List<String> dataList = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                String title = mCursor.getString(mCursor
                        .getColumnIndex("actors"));
                // substringBefore returns the whole string when there is no comma and returns null
                // for a null value. For example "A,B,C" becomes "A".
                dataList.add(StringUtils.substringBefore(title,","));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        mDatabase.close();
        return dataList;
    }
}
