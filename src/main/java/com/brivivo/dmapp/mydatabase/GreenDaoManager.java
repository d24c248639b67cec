package com.brivivo.dmapp.mydatabase;

import com.brivivo.dmapp.application.DMApplication;
import com.brivivo.dmapp.entitys.DownloadCourseEntity;
import com.brivivo.dmapp.greendao.DaoMaster;
import com.brivivo.dmapp.greendao.DaoSession;

import java.util.List;

/**
 * Access to the app's greenDAO database "dmapp.db", which holds the downloaded lesson videos.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "dmapp.db";
    private static GreenDaoManager instance;

    private DMApplication application;
    private DaoMaster daoMaster;

    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    /**
     * A new session on the database, so no entity is served from an older session's cache. The
     * database is opened again when the application object changed (a new app process, or a new
     * test), since the old one was closed with it.
     */
    public synchronized DaoSession getNewSession() {
        DMApplication current = DMApplication.getInstance();
        if (daoMaster == null || application != current) {
            application = current;
            daoMaster = new DaoMaster(new DaoMaster.DevOpenHelper(current, DB_NAME).getWritableDb());
        }
        return daoMaster.newSession();
    }

    /**
     * The rows matching the SQL after "SELECT ... FROM DOWNLOAD_COURSE_ENTITY T", e.g. "where VID = ?";
     * args fill the ? placeholders and may be null.
     */
    public List<DownloadCourseEntity> queryDownloadCourseSql(String where, String[] args) {
        return getNewSession().getDownloadCourseEntityDao().queryRaw(where, args);
    }
}
