package com.brivivo.dmapp.greendao;

import com.brivivo.dmapp.entitys.DownloadCourseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the app's greenDAO schema, in the form greenDAO 3.3.0 generates (written by
 * hand). Its only DAO is the one of the downloaded lesson videos.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadCourseEntityDaoConfig;

    private final DownloadCourseEntityDao downloadCourseEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so each session gets its own identity scope. The map itself is
        // shared by all sessions of the master.
        downloadCourseEntityDaoConfig = daoConfigMap.get(DownloadCourseEntityDao.class).clone();
        downloadCourseEntityDaoConfig.initIdentityScope(type);

        downloadCourseEntityDao = new DownloadCourseEntityDao(downloadCourseEntityDaoConfig, this);

        // Registering by entity class lets the session's generic insert, load and delete calls
        // find this DAO.
        registerDao(DownloadCourseEntity.class, downloadCourseEntityDao);
    }

    public void clear() {
        // Forgets cached entities, so the next load reads rows from the database again.
        downloadCourseEntityDaoConfig.clearIdentityScope();
    }

    public DownloadCourseEntityDao getDownloadCourseEntityDao() {
        return downloadCourseEntityDao;
    }

}
