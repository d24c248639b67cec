/*
 * Maps DownloadCourseEntity objects to rows of DOWNLOAD_COURSE_ENTITY for greenDAO's AbstractDao.
 * createTable and dropTable build and remove the schema, and DaoMaster calls them. bindValues
 * writes an entity into a prepared insert or update statement, and readEntity and readKey turn a
 * cursor row back into objects. updateKeyAfterInsert, getKey and hasKey tie the SQLite row id to
 * the entity's id. The column order is kept in three places: the Properties ordinals, the CREATE
 * TABLE columns and the cursor offsets. Bind indices are those ordinals plus one, so a new column
 * must go at the same position in all of them.
 */
package com.brivivo.dmapp.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.brivivo.dmapp.entitys.DownloadCourseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_COURSE_ENTITY", in the form greenDAO 3.3.0 generates for
 * entitys/DownloadCourseEntity (written by hand, the generator is not run). Column names follow
 * greenDAO's default naming: the id is "_id", the other fields are upper snake case.
 */
public class DownloadCourseEntityDao extends AbstractDao<DownloadCourseEntity, Long> {

    /**
     * greenDAO's DaoConfig reads this static field and the Properties class by reflection, so
     * their names must not change.
     */
    public static final String TABLENAME = "DOWNLOAD_COURSE_ENTITY";

    /**
     * Properties of entity DownloadCourseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key "_id". It is a boxed Long, so null means the entity has no
         * row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vid = new Property(1, String.class, "vid", false, "VID");
        public final static Property CourseId = new Property(2, String.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(3, String.class, "courseName", false, "COURSE_NAME");
        public final static Property SectionId = new Property(4, String.class, "sectionId", false, "SECTION_ID");
        public final static Property SectionName = new Property(5, String.class, "sectionName", false, "SECTION_NAME");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Duration = new Property(7, String.class, "duration", false, "DURATION");
        /**
         * Total, Percent, Filesize and Bitrate are primitives, so their columns are NOT NULL and
         * are never null-checked. SectionSort is a boxed Long and may be NULL.
         */
        public final static Property Total = new Property(8, long.class, "total", false, "TOTAL");
        public final static Property Percent = new Property(9, long.class, "percent", false, "PERCENT");
        public final static Property Filesize = new Property(10, long.class, "filesize", false, "FILESIZE");
        public final static Property Bitrate = new Property(11, int.class, "bitrate", false, "BITRATE");
        public final static Property SectionSort = new Property(12, Long.class, "sectionSort", false, "SECTION_SORT");
    }


    public DownloadCourseEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * This constructor gives the DAO its session, which DaoSession uses when it registers the DAO.
     */
    public DownloadCourseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing.
        // DaoMaster.OpenHelper.onCreate passes false because the database is new there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. Column order here must
        // equal the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_COURSE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VID\" TEXT," + // 1: vid
                "\"COURSE_ID\" TEXT," + // 2: courseId
                "\"COURSE_NAME\" TEXT," + // 3: courseName
                "\"SECTION_ID\" TEXT," + // 4: sectionId
                "\"SECTION_NAME\" TEXT," + // 5: sectionName
                "\"IMAGE_URL\" TEXT," + // 6: imageUrl
                "\"DURATION\" TEXT," + // 7: duration
                "\"TOTAL\" INTEGER NOT NULL ," + // 8: total
                "\"PERCENT\" INTEGER NOT NULL ," + // 9: percent
                "\"FILESIZE\" INTEGER NOT NULL ," + // 10: filesize
                "\"BITRATE\" INTEGER NOT NULL ," + // 11: bitrate
                "\"SECTION_SORT\" INTEGER);"); // 12: sectionSort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper.onUpgrade passes ifExists true, so dropping a table that is not there does
        // not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_COURSE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadCourseEntity entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing, an entity with vid null would keep the vid "x" bound for the entity before it.
        // After clearing, an unbound parameter is NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so the index is the property ordinal plus one. When
            // id is null, _id stays NULL and SQLite assigns the next row id.
            stmt.bindLong(1, id);
        }

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(5, sectionId);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(6, sectionName);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
        // Primitive fields are always bound, so an unset total, percent, filesize or bitrate is
        // stored as 0.
        stmt.bindLong(9, entity.getTotal());
        stmt.bindLong(10, entity.getPercent());
        stmt.bindLong(11, entity.getFilesize());
        stmt.bindLong(12, entity.getBitrate());

        Long sectionSort = entity.getSectionSort();
        if (sectionSort != null) {
            stmt.bindLong(13, sectionSort);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadCourseEntity entity) {
        // This overload does the same work for Android's SQLiteStatement. The two must bind
        // identical indices.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(2, vid);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(3, courseId);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(4, courseName);
        }

        String sectionId = entity.getSectionId();
        if (sectionId != null) {
            stmt.bindString(5, sectionId);
        }

        String sectionName = entity.getSectionName();
        if (sectionName != null) {
            stmt.bindString(6, sectionName);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(8, duration);
        }
        stmt.bindLong(9, entity.getTotal());
        stmt.bindLong(10, entity.getPercent());
        stmt.bindLong(11, entity.getFilesize());
        stmt.bindLong(12, entity.getBitrate());

        Long sectionSort = entity.getSectionSort();
        if (sectionSort != null) {
            stmt.bindLong(13, sectionSort);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column. It is non-zero when the
        // entity's columns follow other columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadCourseEntity readEntity(Cursor cursor, int offset) {
        // The argument order must match DownloadCourseEntity's all-field constructor and the
        // column order, with column offset + n feeding field n.
        DownloadCourseEntity entity = new DownloadCourseEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // courseName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sectionId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imageUrl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // duration
                cursor.getLong(offset + 8), // total
                cursor.getLong(offset + 9), // percent
                cursor.getLong(offset + 10), // filesize
                cursor.getInt(offset + 11), // bitrate
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // sectionSort
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadCourseEntity entity, int offset) {
        // This fills an existing entity in place from the same offsets as the constructor form, so
        // it refreshes the object without creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCourseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSectionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotal(cursor.getLong(offset + 8));
        entity.setPercent(cursor.getLong(offset + 9));
        entity.setFilesize(cursor.getLong(offset + 10));
        entity.setBitrate(cursor.getInt(offset + 11));
        entity.setSectionSort(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadCourseEntity entity, long rowId) {
        // The row id SQLite returned becomes the entity's id, so a later update or delete finds
        // the row. It is also returned as the key for the identity scope.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadCourseEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadCourseEntity entity) {
        // Unlike getKey, this reads the id directly, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update() for this entity type.
        return true;
    }

}
