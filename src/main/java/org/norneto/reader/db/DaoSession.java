/*
 * Gives callers one DAO per entity table, all sharing one database and one identity-scope setting.
 * The constructor clones each table config from the master's map so that scope caches stay private
 * to this session. It then builds the three DAOs and registers them by entity class for the
 * session's generic entity calls.
 */
package org.norneto.reader.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookInfoConfig;
    private final DaoConfig bookTypeInfoConfig;
    private final DaoConfig tocInfoConfig;

    private final BookInfoDao bookInfoDao;
    private final BookTypeInfoDao bookTypeInfoDao;
    private final TocInfoDao tocInfoDao;



    public DaoSession(Database  db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, because initializing the scope on the
        // shared config would make sessions share cached entities.
        bookInfoConfig = daoConfigMap.get(BookInfoDao.class).clone();
        bookInfoConfig.initIdentityScope(type);

        bookTypeInfoConfig = daoConfigMap.get(BookTypeInfoDao.class).clone();
        bookTypeInfoConfig.initIdentityScope(type);

        tocInfoConfig = daoConfigMap.get(TocInfoDao.class).clone();
        tocInfoConfig.initIdentityScope(type);

        bookInfoDao = new BookInfoDao(bookInfoConfig, this);
        bookTypeInfoDao = new BookTypeInfoDao(bookTypeInfoConfig, this);
        tocInfoDao = new TocInfoDao(tocInfoConfig, this);

        // Mapping the entity class to its DAO lets a generic session call such as insert(entity)
        // find the DAO that owns that type.
        registerDao(BookInfo.class, bookInfoDao);
        registerDao(BookTypeInfo.class, bookTypeInfoDao);
        registerDao(TocInfo.class, tocInfoDao);

    }


    public BookInfoDao getBookInfoDao() {
        return bookInfoDao;
    }

    public BookTypeInfoDao getBookTypeInfoDao() {
        return bookTypeInfoDao;
    }

    public TocInfoDao getTocInfoDao() {
        return tocInfoDao;
    }
}
