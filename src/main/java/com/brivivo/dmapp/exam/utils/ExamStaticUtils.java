package com.brivivo.dmapp.exam.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.brivivo.dmapp.entitys.ExamEntity;
import com.brivivo.dmapp.utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the exam screens around the subject's downloaded question bank
 * (databases/&lt;keyword&gt;_exam.db, tables question and question_option).
 */
public class ExamStaticUtils {

    /**
     * Fills each question of the list in place from the bank of the chosen subject, by question
     * id: text, type, image, answer, analysis, score and options. Questions the bank does not hold
     * stay as they are, and the user's state from the server (userAnswer, correct, isFavorite,
     * isNote, counts) is never touched. Without a bank file the list stays unchanged.
     */
    public static void getDbQuestionList(Context context, List<ExamEntity> questionList) {
        if (questionList == null || questionList.isEmpty()) {
            return;
        }
        // professionSubject holds fields joined by '&'. The third one is the subject keyword that
        // names the bank file. Example: "a&b&math" opens math_exam.db.
        String[] subject = ((String) SPUtils.get(context, "professionSubject", "")).split("&");
        if (subject.length < 3 || TextUtils.isEmpty(subject[2])) {
            return;
        }
        // getDatabasePath only builds the path and does not create the file, so the exists check
        // is still needed.
        File dbFile = context.getDatabasePath(subject[2] + "_exam.db");
        if (!dbFile.exists()) {
            return;
        }
        SQLiteDatabase db;
        try {
            // Opened read-only, because the bank is only queried here.
            db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return;
        }
        try {
            for (ExamEntity question : questionList) {
                if (question != null && !TextUtils.isEmpty(question.getId())) {
                    fillQuestion(db, question);
                }
            }
        } catch (SQLiteException e) {
            // A bank without the expected tables: the remaining questions keep the server's data.
            e.printStackTrace();
        } finally {
            // Closed in finally, so the database is released even when a query throws.
            db.close();
        }
    }

    private static void fillQuestion(SQLiteDatabase db, ExamEntity question) {
        String[] args = {question.getId()};
        // The id is bound as an argument instead of being pasted into the SQL text.
        try (Cursor cursor = db.rawQuery("SELECT type, content, extend_type, extend_content, answer, "
                + "analyze_text, analyze_audio, question_score FROM question WHERE id = ?", args)) {
            // No row for this id: the question keeps the server's fields. Its options are left
            // untouched too, since the return comes before the option query.
            if (!cursor.moveToFirst()) {
                return;
            }
            question.setType(cursor.getString(0));
            question.setContent(cursor.getString(1));
            // A NULL extend_type or question_score reads as 0.
            question.setExtendType(cursor.getInt(2));
            question.setExtendContent(cursor.getString(3));
            question.setAnswer(cursor.getString(4));
            question.setAnalyze(cursor.getString(5));
            question.setAnalyzeAudio(cursor.getString(6));
            question.setQuestionScore(cursor.getFloat(7));
        }
        // ArrayList, since ExamEntity travels as Serializable.
        ArrayList<ExamEntity> optionList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT option_char, option_content FROM question_option "
                + "WHERE question_id = ? ORDER BY sort", args)) {
            while (cursor.moveToNext()) {
                ExamEntity option = new ExamEntity();
                option.setOptionChar(cursor.getString(0));
                option.setOptionContent(cursor.getString(1));
                optionList.add(option);
            }
        }
        question.setOptionList(optionList);
    }
}
