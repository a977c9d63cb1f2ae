/*
 * Sets up the app process and keeps book and type data in memory alongside a greenDAO database.
 * onCreate initialises the preference stores, opens the database session, seeds the fixed type
 * rows, and loads the types whose app type matches the subclass's getAppType into two inverse
 * maps. It then runs the subclass's initDefaultData once, guarded by a settings flag, and caches
 * every book keyed by name and author. After startup, the book methods read the cache and keep it
 * in step with the rows they insert or delete. The static instance and context are set in
 * onCreate, so getInstance returns null before that.
 */
package org.norneto.reader;

import okhttp3.OkHttpClient;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.norneto.book.key.BookKey;
import org.norneto.book.model.BookIdHolder;
import org.norneto.common.util.LogUtil;
import org.norneto.common.util.PrefsStore;
import org.norneto.reader.db.BookInfo;
import org.norneto.reader.db.BookInfoDao;
import org.norneto.reader.db.BookTypeInfo;
import org.norneto.reader.db.BookTypeInfoDao;
import org.norneto.reader.db.DaoMaster;
import org.norneto.reader.db.DaoSession;
import org.norneto.reader.db.TocInfoDao;
import org.norneto.reader.setting.ReaderSettings;
import org.norneto.reader.util.PreferenceStore;

public abstract class ReaderApplication extends Application {
    private static final String TAG = "ReaderApplication";

    /**
     * Assigned in onCreate; null until the application object has been created.
     */
    private static Context appContext;

    private static ReaderApplication instance;

    /**
     * Assigned in onCreate; deleteBook and getDatabase depend on it, and it stays null if startup
     * throws before the session is created.
     */
    protected DaoSession database;

    /**
     * Inverse maps of id to name and name to id, rebuilt together by loadBookTypes for the current
     * app type only; if two rows share a name, typeIds keeps the one read last.
     */
    private Map<Integer, String> typeNames = new HashMap<Integer, String>();
    private Map<String, Integer> typeIds = new HashMap<String, Integer>();


    /**
     * Keyed by book name plus author; filled by loadBooks, extended by insertBookIfAbsent and
     * trimmed by deleteBook, while lookupBookId reads only this map.
     */
    private Map<BookKey, BookInfo> bookCache = new HashMap<BookKey, BookInfo>();

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process for the "CODE_EVENT"
     * action get the code.
     */
    public static void sendLoginCodeEvent(Context context, String code) {
        Intent intent = new Intent("CODE_EVENT");
        intent.putExtra("code", code);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        LogUtil.info(TAG, "send login code event");
    }

    /**
     * Matches on bookType alone, so an existing row with that type is left unchanged even if its
     * name or app type differ; returns true only when a row was inserted.
     */
    public static boolean insertTypeIfAbsent(BookTypeInfoDao dao, BookTypeInfo info) {
        QueryBuilder<BookTypeInfo> queryBuilder = dao.queryBuilder();
        WhereCondition cond = BookTypeInfoDao.Properties.BookType.eq(info.getBookType());
        List<BookTypeInfo> list = queryBuilder.where(cond).list();
        boolean isNew = true;
        if (list == null || list.size() == 0) {
            long id = dao.insert(info);
            LogUtil.debug(TAG, "new type Id:" + id);
            isNew = true;
        } else {
            isNew = false;
        }
        return isNew;
    }

    public static ReaderApplication getInstance() {
        return instance;
    }

    /**
     * Runs on every start; because insertTypeIfAbsent checks bookType first, only rows missing
     * from the table get inserted. The first group reuses one object, and the later group uses a
     * new object per row.
     */
    private void insertDefaultTypes(BookTypeInfoDao dao) {

        BookTypeInfo info = new BookTypeInfo();
        info.setBookType(5001);
        info.setTypeName("大乘般若部");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5002);
        info.setTypeName("大乘宝积部");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5003);
        info.setTypeName("大乘大集部");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5004);
        info.setTypeName("大乘华严部");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5005);
        info.setTypeName("大乘涅盘部");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5006);
        info.setTypeName("大乘重译经");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5007);
        info.setTypeName("大乘单译经");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5008);
        info.setTypeName("小乘阿含部");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5009);
        info.setTypeName("宋元入藏诸经");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5010);
        info.setTypeName("大乘律");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5011);
        info.setTypeName("小乘律");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5012);
        info.setTypeName("大乘论");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5013);
        info.setTypeName("小乘论");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5014);
        info.setTypeName("宋元入藏诸论");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5015);
        info.setTypeName("西土圣贤撰集");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        info.setBookType(5016);
        info.setTypeName("此土著述");
        info.setAppType("fojing");
        insertTypeIfAbsent(dao, info);

        // These rows carry a different app type; loadBookTypes keeps only rows matching
        // getAppType, so each subclass sees just its own group.
        BookTypeInfo info1 = new BookTypeInfo();
        info1.setBookType(1001);
        info1.setTypeName("经·十三经");
        info1.setAppType("reader");
        insertTypeIfAbsent(dao, info1);

        BookTypeInfo info2 = new BookTypeInfo();
        info2.setBookType(2001);
        info2.setTypeName("史·正史");
        info2.setAppType("reader");
        insertTypeIfAbsent(dao, info2);

        BookTypeInfo info3 = new BookTypeInfo();
        info3.setBookType(2002);
        info3.setTypeName("史·编年经史");
        info3.setAppType("reader");
        insertTypeIfAbsent(dao, info3);

        BookTypeInfo info4 = new BookTypeInfo();
        info4.setBookType(2003);
        info4.setTypeName("史·别史、杂史");
        info4.setAppType("reader");
        insertTypeIfAbsent(dao, info4);

        BookTypeInfo info5 = new BookTypeInfo();
        info5.setBookType(2004);
        info5.setTypeName("史·载记");
        info5.setAppType("reader");
        insertTypeIfAbsent(dao, info5);

        BookTypeInfo info6 = new BookTypeInfo();
        info6.setBookType(2005);
        info6.setTypeName("史·地理");
        info6.setAppType("reader");
        insertTypeIfAbsent(dao, info6);

        BookTypeInfo info7 = new BookTypeInfo();
        info7.setBookType(3001);
        info7.setTypeName("子·蒙学");
        info7.setAppType("reader");
        insertTypeIfAbsent(dao, info7);

        BookTypeInfo info8 = new BookTypeInfo();
        info8.setBookType(3002);
        info8.setTypeName("子·道家");
        info8.setAppType("reader");
        insertTypeIfAbsent(dao, info8);

        BookTypeInfo info9 = new BookTypeInfo();
        info9.setBookType(3003);
        info9.setTypeName("子·儒家");
        info9.setAppType("reader");
        insertTypeIfAbsent(dao, info9);

        BookTypeInfo info10 = new BookTypeInfo();
        info10.setBookType(3004);
        info10.setTypeName("子·兵家");
        info10.setAppType("reader");
        insertTypeIfAbsent(dao, info10);

        BookTypeInfo info11 = new BookTypeInfo();
        info11.setBookType(3005);
        info11.setTypeName("子·法家");
        info11.setAppType("reader");
        insertTypeIfAbsent(dao, info11);

        BookTypeInfo info12 = new BookTypeInfo();
        info12.setBookType(3006);
        info12.setTypeName("子·农家");
        info12.setAppType("reader");
        insertTypeIfAbsent(dao, info12);

        BookTypeInfo info13 = new BookTypeInfo();
        info13.setBookType(3007);
        info13.setTypeName("子·医家");
        info13.setAppType("reader");
        insertTypeIfAbsent(dao, info13);

        BookTypeInfo info14 = new BookTypeInfo();
        info14.setBookType(3008);
        info14.setTypeName("子·艺术");
        info14.setAppType("reader");
        insertTypeIfAbsent(dao, info14);

        BookTypeInfo info15 = new BookTypeInfo();
        info15.setBookType(3009);
        info15.setTypeName("子·谱录");
        info15.setAppType("reader");
        insertTypeIfAbsent(dao, info15);

        BookTypeInfo info16 = new BookTypeInfo();
        info16.setBookType(3010);
        info16.setTypeName("子·杂家");
        info16.setAppType("reader");
        insertTypeIfAbsent(dao, info16);

        BookTypeInfo info17 = new BookTypeInfo();
        info17.setBookType(4001);
        info17.setTypeName("集·小说");
        info17.setAppType("reader");
        insertTypeIfAbsent(dao, info17);


        BookTypeInfo info18 = new BookTypeInfo();
        info18.setBookType(4003);
        info18.setTypeName("集·别集");
        info18.setAppType("reader");
        insertTypeIfAbsent(dao, info18);

        BookTypeInfo info19 = new BookTypeInfo();
        info19.setBookType(4004);
        info19.setTypeName("集·诗文评");
        info19.setAppType("reader");
        insertTypeIfAbsent(dao, info19);

    }

    /**
     * Returns 0 when the name is not among the loaded types.
     */
    public int getBookTypeId(String typeName) {
        Integer typeId = typeIds.get(typeName);
        if (typeId != null) {
            return typeId;
        }
        return 0;
    }

    /**
     * Returns an empty string for an unknown id.
     */
    public String getTypeName(int typeId) {
        String typeName = typeNames.get(typeId);
        if (typeName != null) {
            return typeName;
        }
        return "";
    }

    /**
     * Builds a new list ordered by ascending type id, with firstValue optionally placed first.
     * Example: ids {3001, 1001, 2001} give [firstValue, name of 1001, name of 2001, name of 3001].
     */
    public List<String> getTypeNames(boolean insertFirst, String firstValue) {
        List<String> typeNames = new ArrayList<String>();
        if (insertFirst) {
            typeNames.add(firstValue);
        }
        Set<Integer> keys = this.typeNames.keySet();
        List<Integer> ids = new ArrayList<Integer>();
        ids.addAll(keys);
        Collections.sort(ids);
        for (Integer id : ids) {
            typeNames.add(this.typeNames.get(id));
        }

        return typeNames;
    }


    /**
     * Deletes the cached BookInfo found by name and author rather than the argument, so an
     * argument without an id still removes the stored book; does nothing when the book is not
     * cached.
     */
    public void removeCachedBook(BookInfo info) {
        BookKey key = BookKey.of(info.getBookName(), info.getBookAuthor());
        if (bookCache.containsKey(key)) {
            deleteBook(bookCache.get(key));
        }
    }

    /**
     * Builds a new map and swaps it in whole; if two rows share name and author, the later row
     * wins. When loadAll returns null, the old cache is kept.
     */
    public void loadBooks(BookInfoDao dao) {
        List<BookInfo> list = dao.loadAll();
        Map<BookKey, BookInfo> newCache = new HashMap<BookKey, BookInfo>();
        if (list != null) {
            for (BookInfo info : list) {
                newCache.put(BookKey.of(info.getBookName(), info.getBookAuthor()), info);
            }
            bookCache = newCache;
        }
    }

    /**
     * Calls equals on each row's app type, so every row needs a non-null one. Both maps are
     * replaced together only after the loop finishes.
     */
    public void loadBookTypes(BookTypeInfoDao dao) {
        List<BookTypeInfo> typeInfos = dao.queryBuilder().list();
        if (typeInfos != null) {
            Map<Integer, String> newTypeNames = new HashMap<Integer, String>();
            Map<String, Integer> newTypeIds = new HashMap<String, Integer>();
            for (BookTypeInfo info : typeInfos) {
                if (info.getAppType().equals(getAppType())) {
                    newTypeNames.put(info.getBookType(), info.getTypeName());
                    newTypeIds.put(info.getTypeName(), info.getBookType());
                }
            }

            typeNames = newTypeNames;
            typeIds = newTypeIds;
        }
    }

    /**
     * Checks only the in-memory cache; idHolder is written only on a hit, so on a miss it keeps
     * whatever value it had.
     */
    public boolean lookupBookId(BookInfo info, BookIdHolder idHolder) {
        BookKey bookKey = BookKey.of(info.getBookName(), info.getBookAuthor());
        boolean hasTheBook = bookCache.containsKey(bookKey);

        if (hasTheBook) {
            idHolder.id = bookCache.get(bookKey).getId();
        }
        return hasTheBook;
    }

    /**
     * Queries the database by name and author rather than the cache. A new row gets its generated
     * id set on info and is added to the cache. An existing row's id is reported from the first
     * match, without adding that row to the cache. In both cases idHolder receives the id.
     */
    public boolean insertBookIfAbsent(BookInfoDao dao, BookInfo info, BookIdHolder idHolder) {
        QueryBuilder<BookInfo> queryBuilder = dao.queryBuilder();
        WhereCondition cond1 = BookInfoDao.Properties.BookName.eq(info.getBookName());
        WhereCondition cond2 = BookInfoDao.Properties.BookAuthor.eq(info.getBookAuthor());
        List<BookInfo> list = queryBuilder.where(cond1).where(cond2).list();
        boolean isNew = true;
        long id = 0;
        if (list == null || list.size() == 0) {
            id = dao.insert(info);

            BookKey bookKey = BookKey.of(info.getBookName(), info.getBookAuthor());
            info.setId(id);
            bookCache.put(bookKey, info);

            LogUtil.debug(TAG, "new book Id:" + id);
            isNew = true;
        } else {
            isNew = false;
            id = list.get(0).getId();
        }
        idHolder.id = id;
        return isNew;
    }

    public void deleteBook(BookInfo book) {
        // A book without an id has never been stored, so there is nothing to delete.
        if (book.getId() == null) {
            return;
        }
        BookInfoDao bookInfoDao = database.getBookInfoDao();
        BookKey bookKey = BookKey.of(book.getBookName(), book.getBookAuthor());

        bookInfoDao.delete(book);
        TocInfoDao tocDao = database.getTocInfoDao();
        // Removes all table-of-contents rows for this book id in a single transaction.
        tocDao.deleteInTx(tocDao.queryBuilder().where(TocInfoDao.Properties.bookId.eq(book.getId())).list());
        // Only store type 2 has a file under the storage directory at bookPath; books of other
        // store types keep their files.
        if (book.getStoreType() == 2) {
            File file = new File(ReaderApplication.getInstance().getStorageDir(), book.getBookPath());
            if (file.exists()) {
                file.delete();
            }
        }
        // The cache entry is removed last, after the database rows and the file.
        bookCache.remove(bookKey);
    }

    /**
     * This is the app's private files directory; bookPath values for store type 2 are resolved
     * against it.
     */
    public File getStorageDir() {
        return getApplicationContext().getFilesDir();
    }

    /**
     * Called from onCreate after the types are loaded and before loadBooks, so books it inserts
     * end up in the cache.
     */
    public abstract void initDefaultData();

    /**
     * Selects which type rows loadBookTypes keeps, by comparing against each row's app type.
     */
    public abstract String getAppType();


    public DaoSession getDatabase() {
        return database;
    }


    /**
     * Each call builds a separate client with a 5 s connect timeout and 10 s read and write
     * timeouts.
     */
    public OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);

        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The statics are set before the try block, so code inside it that calls getInstance or
        // getAppContext sees this object.
        appContext = getApplicationContext();
        instance = this;
        try {

            Utils.init(this);

            // Both preference stores are opened on the same "setting" file in private mode.
            PreferenceStore.init(getApplicationContext(), "setting", Context.MODE_PRIVATE);
            PrefsStore.init(getApplicationContext(), "setting", Context.MODE_PRIVATE);

            //数据库初始化
            Database db = new DaoMaster.DevOpenHelper(this, "db_cp_v2").getWritableDb();
            // Every DAO used below and in deleteBook comes from this session.
            database = new DaoMaster(db).newSession();

            BookTypeInfoDao typeInfoDao = database.getBookTypeInfoDao();
            BookInfoDao bookInfoDao = database.getBookInfoDao();

            // Seeding comes before loading so the type maps include the seeded rows.
            insertDefaultTypes(typeInfoDao);
            loadBookTypes(typeInfoDao);
            // The flag is set only after initDefaultData returns; if it throws, the flag stays
            // false and the step runs again on the next start.
            if (!ReaderSettings.getInstance().isDbInited()) {

                initDefaultData();

                ReaderSettings.getInstance().setDbInited(true);
            }
            // Runs after the default data step so any books it inserted are cached.
            loadBooks(bookInfoDao);
            MobclickAgent.setScenarioType(appContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        } catch (Exception
                e) {
            // Any failure is logged and swallowed; the steps after it are skipped, so the
            // database, type maps or book cache may stay empty or null.
            LogUtil.infoWithError(TAG, "", e);
        }
    }
}
