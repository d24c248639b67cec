/*
 * Part of the backend stand-in (see StubServer): the exam group: knowledge points, papers, past papers, mock tests, question lists and the user's answers, favourites and notes.
 * The seed (exam.json) gives the point tree ("pointTree": tabs -> chapters -> points with question ids) and the
 * papers ("papers": kind day / years / mock, sections of question ids). The question text lives in the subject's
 * bank file; the lists answered here carry the question ids and the user's state. Scores, accuracy, averages and
 * maxima are computed from the answer records kept here.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

final class Exams {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One sitting of a paper: finish -1 started, 0 saved to continue, 1 submitted. */
    static final class Record {
        final String id;
        final String userId;
        final JsonObject paper;
        final Map<String, String> answers = new HashMap<>();
        int useTime;
        int finish = -1;
        float score;
        int correctNum;
        LocalDate day;

        Record(String id, String userId, JsonObject paper) {
            this.id = id;
            this.userId = userId;
            this.paper = paper;
        }
    }

    private final Store store;
    private final Map<String, JsonObject> questions = new HashMap<>();
    /** Knowledge points by id, and the point of each question. */
    private final Map<String, JsonObject> points = new LinkedHashMap<>();
    private final Map<String, JsonObject> papers = new LinkedHashMap<>();
    private final Map<String, LocalDateTime[]> windows = new HashMap<>();
    private final Map<String, Record> records = new LinkedHashMap<>();
    /** userId -> questionId -> {userAnswer} of the user's latest answer; the crowd's counts per question. */
    private final Map<String, Map<String, String>> latest = new HashMap<>();
    private final Map<String, int[]> crowd = new HashMap<>();
    /** userId/pointId -> the answers of the user's last practice of the point (cleared by a redo). */
    private final Map<String, Map<String, String>> practices = new HashMap<>();
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final Map<String, String> notes = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    private final Map<String, Integer> shares = new HashMap<>();

    private Exams(Store store) {
        this.store = store;
        for (JsonObject q : store.list("questions")) {
            questions.put(q.get("id").getAsString(), q);
        }
        for (JsonObject tab : store.list("pointTree")) {
            for (JsonElement chapter : tab.getAsJsonArray("chapters")) {
                for (JsonElement point : chapter.getAsJsonObject().getAsJsonArray("points")) {
                    points.put(point.getAsJsonObject().get("id").getAsString(), point.getAsJsonObject());
                }
            }
        }
        LocalDate today = LocalDate.now();
        for (JsonObject paper : store.list("papers")) {
            String id = paper.get("id").getAsString();
            papers.put(id, paper);
            if (paper.has("startDays")) {
                windows.put(id, new LocalDateTime[]{today.plusDays(paper.get("startDays").getAsInt()).atStartOfDay(),
                        today.plusDays(paper.get("endDays").getAsInt()).atTime(23, 59, 59)});
            }
        }
    }

    static void register(StubServer server) {
        Store store = server.store;
        Exams exams = new Exams(store);
        server.api("exam", "paper/day", request -> {
            String userId = request.get("userId") == null ? null : request.user(store).id;
            return Api.ok(exams.day(userId), "成功");
        });
        server.api("exam", "recommend/pay/paper", request -> {
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("start", "否");
            if (request.get("userId") != null) {
                String userId = request.user(store).id;
                for (JsonObject paper : exams.kind("mock")) {
                    if (LocalDateTime.now().isBefore(exams.windows.get(id(paper))[1]) && !exams.signedUp(userId, paper)) {
                        entity = exams.mock(userId, paper);
                        entity.put("start", "是");
                        break;
                    }
                }
            }
            return Api.ok(entity, "成功");
        });
        server.api("exam", "paper/simulation", request -> {
            String userId = request.user(store).id;
            List<Object> list = new ArrayList<>();
            for (JsonObject paper : exams.kind("mock")) {
                list.add(exams.mock(userId, paper));
            }
            return Api.ok(Map.of("paperList", list), "成功");
        });
        server.api("exam", "paper/list", request -> {
            String userId = request.user(store).id;
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (JsonObject paper : exams.kind("years")) {
                Map<String, Object> entity = exams.header(userId, paper);
                Record last = exams.last(userId, paper);
                entity.put("finish", last == null ? -1 : last.finish);
                entity.put("paperRecordId", last == null ? "0" : last.id);
                groups.computeIfAbsent(paper.get("group").getAsString(), key -> new ArrayList<>()).add(entity);
            }
            List<Object> list = new ArrayList<>();
            groups.forEach((name, paperList) -> list.add(Map.of("subjectName", name, "paperList", paperList)));
            return Api.ok(list, "成功");
        });
        server.api("exam", "paper/test", request -> {
            String userId = request.user(store).id;
            JsonObject paper = exams.paper(request.need("paperId", "缺少试卷"));
            exams.checkOpen(userId, paper);
            Record record = new Record(store.newId(""), userId, paper);
            exams.records.put(record.id, record);
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("paperRecordId", record.id);
            entity.put("paper", exams.header(userId, paper));
            entity.put("paperMiddleList", exams.sections(record, false));
            return Api.ok(entity, "成功");
        });
        server.api("exam", "paper/record/modify", request -> {
            Record record = exams.record(request);
            if (!id(record.paper).equals(request.get("paperId"))) {
                throw new Api.Failure("考试记录不存在");
            } else if (record.finish == 1) {
                throw new Api.Failure("试卷已交卷");
            }
            for (Map.Entry<String, String> answer : answers(request).entrySet()) {
                if (exams.inPaper(record.paper, answer.getKey())) {
                    record.answers.put(answer.getKey(), answer.getValue());
                }
            }
            record.useTime += Math.max(0, request.integer("useTime", 0));
            if (request.integer("finish", 0) != 1) {
                record.finish = 0;
                return Api.ok(record.id, "已保存答题记录");
            }
            record.finish = 1;
            record.day = LocalDate.now();
            for (String questionId : exams.questionIds(record.paper)) {
                String answer = record.answers.getOrDefault(questionId, "");
                exams.answer(record.userId, questionId, answer);
                if (exams.right(questionId, answer)) {
                    record.correctNum++;
                    record.score += exams.questions.get(questionId).get("score").getAsFloat();
                }
            }
            return Api.ok(record.id, "交卷成功");
        });
        server.api("exam", "paper/record/operate", request -> {
            Record record = exams.record(request);
            boolean analyze = "yes".equals(request.get("analyze"));
            if (analyze && record.finish != 1) {
                throw new Api.Failure("试卷尚未交卷");
            } else if (!analyze && record.finish == 1) {
                throw new Api.Failure("试卷已交卷");
            }
            return Api.ok(exams.report(record, analyze), "成功");
        });
        server.api("exam", "paper/share", request -> {
            String userId = request.user(store).id;
            JsonObject paper = exams.paper(request.need("paperId", "缺少试卷"));
            if (!paper.has("shareNum")) {
                throw new Api.Failure("该试卷无需分享解锁");
            }
            exams.shares.merge(userId + "/" + id(paper), 1, Integer::sum);
            return Api.ok(null, "分享成功");
        });
        server.api("exam", "point/tree", request -> {
            String userId = request.user(store).id;
            String type = request.need("type", "缺少类型");
            if (!Arrays.asList("doQuestion", "doFavorite", "doError", "doNote").contains(type)) {
                throw new Api.Failure("未知类型");
            }
            return Api.ok(exams.tree(userId, type), "成功");
        });
        server.api("exam", "point/question/test", request -> {
            String userId = request.user(store).id;
            JsonObject point = exams.point(request.need("pointId", "缺少知识点"));
            List<Object> list = new ArrayList<>();
            for (JsonElement questionId : point.getAsJsonArray("questions")) {
                list.add(exams.question(userId, questionId.getAsString(), "", false));
            }
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("pointId", id(point));
            entity.put("pointName", point.get("name").getAsString());
            entity.put("questionList", list);
            return Api.ok(entity, "成功");
        });
        server.api("exam", "question/record/modify", request -> {
            String userId = request.user(store).id;
            Map<String, String> answers = answers(request);
            Map<String, String> shown = answers;
            String type = request.need("questionRecordType", "缺少类型");
            if ("point".equals(type)) {
                JsonObject point = exams.point(request.need("pointId", "缺少知识点"));
                Map<String, String> practice = new LinkedHashMap<>();
                for (JsonElement questionId : point.getAsJsonArray("questions")) {
                    practice.put(questionId.getAsString(), answers.getOrDefault(questionId.getAsString(), ""));
                }
                answers.keySet().retainAll(practice.keySet());
                exams.practices.put(userId + "/" + id(point), practice);
                shown = practice;
            } else if (!"error".equals(type)) {
                throw new Api.Failure("未知类型");
            }
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                exams.question(answer.getKey());
                exams.answer(userId, answer.getKey(), answer.getValue());
            }
            return Api.ok(exams.practice(userId, shown), "提交成功");
        });
        server.api("exam", "question/record", request -> {
            String userId = request.user(store).id;
            JsonObject point = exams.point(request.need("pointId", "缺少知识点"));
            Map<String, String> practice = exams.practices.get(userId + "/" + id(point));
            if (practice == null) {
                throw new Api.Failure("暂无练习记录");
            }
            Map<String, Object> entity = exams.practice(userId, practice);
            entity.put("pointId", id(point));
            entity.put("pointName", point.get("name").getAsString());
            return Api.ok(entity, "成功");
        });
        server.api("exam", "clear/point", request -> {
            String userId = request.user(store).id;
            exams.practices.remove(userId + "/" + id(exams.point(request.need("pointId", "缺少知识点"))));
            return Api.ok(null, "已重置");
        });
        server.api("exam", "question/error/list", request -> {
            String userId = request.user(store).id;
            boolean withAnswer = "yes".equals(request.get("userAnswer"));
            List<Object> list = new ArrayList<>();
            for (String pointId : request.need("pointIds", "缺少知识点").split(",")) {
                for (JsonElement questionId : exams.point(pointId).getAsJsonArray("questions")) {
                    String answer = exams.latest(userId).get(questionId.getAsString());
                    if (answer != null && !exams.right(questionId.getAsString(), answer)) {
                        list.add(exams.question(userId, questionId.getAsString(), withAnswer ? answer : "", withAnswer));
                    }
                }
            }
            return Api.ok(list, "成功");
        });
        server.api("exam", "question/init", request -> {
            String userId = request.user(store).id;
            List<Object> list = new ArrayList<>();
            for (String questionId : request.need("questionIds", "缺少试题").split(",")) {
                exams.question(questionId);
                list.add(exams.question(userId, questionId, exams.latest(userId).getOrDefault(questionId, ""), true));
            }
            return Api.ok(list, "成功");
        });
        server.api("exam", "question/favorite/{action}", request -> {
            String userId = request.user(store).id;
            String questionId = id(exams.question(request.need("questionId", "缺少试题")));
            Set<String> favored = exams.favorites.computeIfAbsent(userId, key -> new LinkedHashSet<>());
            if ("add".equals(request.path("action"))) {
                favored.add(questionId);
                return Api.ok(null, "收藏成功");
            } else if ("del".equals(request.path("action"))) {
                favored.remove(questionId);
                return Api.ok(null, "已取消收藏");
            }
            throw new Api.Failure("未知操作");
        });
        server.api("exam", "question/note/info", request -> {
            String userId = request.user(store).id;
            String questionId = id(exams.question(request.need("questionId", "缺少试题")));
            return Api.ok(Map.of("content", exams.notes.getOrDefault(userId + "/" + questionId, "")), "成功");
        });
        server.api("exam", "question/note/add", request -> {
            String userId = request.user(store).id;
            String questionId = id(exams.question(request.need("questionId", "缺少试题")));
            String content = request.get("content");
            if (content == null || content.trim().isEmpty()) {
                exams.notes.remove(userId + "/" + questionId);
                return Api.ok(null, "笔记已删除");
            }
            exams.notes.put(userId + "/" + questionId, content);
            return Api.ok(null, "笔记已保存");
        });
        server.api("exam", "question/feedback/add", request -> {
            String userId = request.user(store).id;
            String questionId = id(exams.question(request.need("questionId", "缺少试题")));
            String content = request.get("contentError");
            String analyze = request.get("analyzeError");
            if (content == null && analyze == null) {
                throw new Api.Failure("请输入纠错的内容");
            }
            exams.feedback.add(new String[]{userId, questionId, content, analyze});
            return Api.ok(null, "感谢您的纠错，我们会尽快核实");
        });
        server.api("exam", "question/builder/img", request -> {
            String questionId = id(exams.question(request.need("questionId", "缺少试题")));
            return Api.ok(server.base + "img/share/question/" + questionId + ".png", "成功");
        });
        // The ranking of a mock test (WebViewActivity type 10): each user's score, best first.
        Page.webPages.put("paper", request -> {
            JsonObject paper = exams.papers.get(request.params.get("paperId"));
            if (paper == null) {
                return Page.document("考试详情", "<p>试卷不存在</p>");
            }
            List<Record> done = exams.submitted(paper);
            done.sort((a, b) -> Float.compare(b.score, a.score));
            StringBuilder body = new StringBuilder("<p>参考人数: " + done.size() + "</p><ol>");
            for (Record record : done) {
                body.append("<li>").append(store.users.get(record.userId).nickname).append(" ")
                        .append(format(record.score)).append("分</li>");
            }
            return Page.document(paper.get("name").getAsString() + " 成绩排行", body.append("</ol>").toString());
        });
        // The analysis audio (Address.AUDIO_NET): a one-second tone as a WAV file.
        server.page("audio/", request -> new Page.Response(200, "audio/wav", tone()));
    }

    /** The answers record[i].questionId / record[i].userAnswer of a submit, in order. */
    private static Map<String, String> answers(Api.Request request) {
        Map<String, String> answers = new LinkedHashMap<>();
        for (int i = 0; request.get("record[" + i + "].questionId") != null; i++) {
            String answer = request.get("record[" + i + "].userAnswer");
            answers.put(request.get("record[" + i + "].questionId"), answer == null ? "" : answer);
        }
        return answers;
    }

    private static String id(JsonObject object) {
        return object.get("id").getAsString();
    }

    private static String format(float score) {
        return score == Math.round(score) ? String.valueOf(Math.round(score)) : String.valueOf(score);
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 100f / whole);
    }

    private JsonObject question(String questionId) {
        JsonObject question = questions.get(questionId);
        if (question == null) {
            throw new Api.Failure("试题不存在");
        }
        return question;
    }

    private JsonObject point(String pointId) {
        JsonObject point = points.get(pointId);
        if (point == null) {
            throw new Api.Failure("知识点不存在");
        }
        return point;
    }

    private JsonObject paper(String paperId) {
        JsonObject paper = papers.get(paperId);
        if (paper == null) {
            throw new Api.Failure("试卷不存在");
        }
        return paper;
    }

    private List<JsonObject> kind(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject paper : papers.values()) {
            if (kind.equals(paper.get("kind").getAsString())) {
                list.add(paper);
            }
        }
        return list;
    }

    /** The user's paper record of the request, refused when unknown or someone else's. */
    private Record record(Api.Request request) {
        String userId = request.user(store).id;
        Record record = records.get(request.need("paperRecordId", "缺少考试记录"));
        if (record == null || !record.userId.equals(userId)) {
            throw new Api.Failure("考试记录不存在");
        }
        return record;
    }

    private Map<String, String> latest(String userId) {
        return latest.computeIfAbsent(userId, key -> new HashMap<>());
    }

    /** Right when the chosen letters are exactly the answer's, in any order ("A,B" = "B,A"); blank is wrong. */
    private boolean right(String questionId, String answer) {
        return !answer.isEmpty() && letters(questions.get(questionId).get("answer").getAsString()).equals(letters(answer));
    }

    private static Set<String> letters(String answer) {
        Set<String> letters = new TreeSet<>();
        for (String letter : answer.split(",")) {
            if (!letter.trim().isEmpty()) {
                letters.add(letter.trim());
            }
        }
        return letters;
    }

    /** Keeps an answer given (a blank one isn't an answer) as the user's latest and counts it for the crowd. */
    private void answer(String userId, String questionId, String answer) {
        if (answer.isEmpty()) {
            return;
        }
        latest(userId).put(questionId, answer);
        int[] counts = crowd.computeIfAbsent(questionId, key -> new int[2]);
        counts[0]++;
        counts[1] += right(questionId, answer) ? 0 : 1;
    }

    /** A question as the lists carry it: id and the user's state; correct 0 = right, 1 = wrong (or blank). */
    private Map<String, Object> question(String userId, String questionId, String userAnswer, boolean result) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", questionId);
        entity.put("userAnswer", userAnswer);
        if (result) {
            entity.put("correct", right(questionId, userAnswer) ? 0 : 1);
        }
        entity.put("isFavorite", String.valueOf(favorites.getOrDefault(userId, Set.of()).contains(questionId)));
        entity.put("isNote", String.valueOf(notes.containsKey(userId + "/" + questionId)));
        int[] counts = crowd.getOrDefault(questionId, new int[2]);
        entity.put("doNum", counts[0]);
        entity.put("errorNum", counts[1]);
        entity.put("commentNum", Articles.commentCount("question", questionId));
        return entity;
    }

    /** A practice's result: accuracy ("67%") and the questions with the answers given. */
    private Map<String, Object> practice(String userId, Map<String, String> answers) {
        List<Object> list = new ArrayList<>();
        int right = 0;
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            list.add(question(userId, answer.getKey(), answer.getValue(), true));
            right += right(answer.getKey(), answer.getValue()) ? 1 : 0;
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("accuracy", percent(right, answers.size()) + "%");
        entity.put("questionList", list);
        return entity;
    }

    /** The point tree with the user's counts: all questions done (doQuestion) or the favoured / wrong / noted ones. */
    private List<Object> tree(String userId, String type) {
        List<Object> tabs = new ArrayList<>();
        for (JsonObject tab : store.list("pointTree")) {
            List<Object> chapters = new ArrayList<>();
            int tabCount = 0;
            for (JsonElement chapterElement : tab.getAsJsonArray("chapters")) {
                JsonObject chapter = chapterElement.getAsJsonObject();
                List<Object> children = new ArrayList<>();
                List<String> childIds = new ArrayList<>();
                int chapterCount = 0;
                for (JsonElement pointElement : chapter.getAsJsonArray("points")) {
                    JsonObject point = pointElement.getAsJsonObject();
                    List<String> ids = new ArrayList<>();
                    for (JsonElement questionId : point.getAsJsonArray("questions")) {
                        String id = questionId.getAsString();
                        String answer = latest(userId).get(id);
                        if ("doQuestion".equals(type) ? answer != null
                                : "doFavorite".equals(type) ? favorites.getOrDefault(userId, Set.of()).contains(id)
                                : "doNote".equals(type) ? notes.containsKey(userId + "/" + id)
                                : answer != null && !right(id, answer)) {
                            ids.add(id);
                        }
                    }
                    Map<String, Object> child = new LinkedHashMap<>();
                    child.put("id", id(point));
                    child.put("name", point.get("name").getAsString());
                    child.put("questionNum", point.getAsJsonArray("questions").size());
                    child.put("isUseDoPoint", String.valueOf(practices.containsKey(userId + "/" + id(point))));
                    child.put("userDoNum", ids.size());
                    child.put("userQuestionIds", String.join(",", ids));
                    children.add(child);
                    childIds.add(id(point));
                    chapterCount += ids.size();
                }
                Map<String, Object> entity = new LinkedHashMap<>();
                entity.put("id", id(chapter));
                entity.put("name", chapter.get("name").getAsString());
                entity.put("userDoNum", chapterCount);
                entity.put("childPointIds", String.join(",", childIds));
                entity.put("childPoints", children);
                chapters.add(entity);
                tabCount += chapterCount;
            }
            tabs.add(Map.of("id", id(tab), "name", tab.get("name").getAsString(), "userDoNum", tabCount, "pointList", chapters));
        }
        return tabs;
    }

    private List<String> questionIds(JsonObject paper) {
        List<String> ids = new ArrayList<>();
        for (JsonElement section : paper.getAsJsonArray("sections")) {
            for (JsonElement questionId : section.getAsJsonObject().getAsJsonArray("questions")) {
                ids.add(questionId.getAsString());
            }
        }
        return ids;
    }

    private boolean inPaper(JsonObject paper, String questionId) {
        return questionIds(paper).contains(questionId);
    }

    private float total(JsonObject paper) {
        float total = 0;
        for (String questionId : questionIds(paper)) {
            total += questions.get(questionId).get("score").getAsFloat();
        }
        return total;
    }

    /** The paper's sections with the record's answers (and, for the analysis, whether each is right). */
    private List<Object> sections(Record record, boolean result) {
        List<Object> list = new ArrayList<>();
        for (JsonElement sectionElement : record.paper.getAsJsonArray("sections")) {
            JsonObject section = sectionElement.getAsJsonObject();
            List<Object> questionList = new ArrayList<>();
            for (JsonElement questionId : section.getAsJsonArray("questions")) {
                String id = questionId.getAsString();
                questionList.add(question(record.userId, id, record.answers.getOrDefault(id, ""), result));
            }
            list.add(Map.of("name", section.get("name").getAsString(), "questionList", questionList));
        }
        return list;
    }

    /** The paper as its screens read it; finish -1, so a retake from the report starts a new sitting. */
    private Map<String, Object> header(String userId, JsonObject paper) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", id(paper));
        entity.put("name", paper.get("name").getAsString());
        entity.put("info", paper.get("info").getAsString());
        entity.put("replyTime", paper.get("replyTime").getAsInt());
        entity.put("score", total(paper));
        entity.put("openMore", paper.get("openMore").getAsInt());
        LocalDateTime[] window = windows.get(id(paper));
        entity.put("isAnalysis", window == null || LocalDateTime.now().isAfter(window[1]) ? 1 : 0);
        entity.put("finish", -1);
        entity.put("shareType", paper.has("shareType") ? paper.get("shareType").getAsString() : "");
        entity.put("shareShouldNum", shareShouldNum(userId, paper));
        return entity;
    }

    private int shareShouldNum(String userId, JsonObject paper) {
        return paper.has("shareNum") ? Math.max(0, paper.get("shareNum").getAsInt() - shares.getOrDefault(userId + "/" + id(paper), 0)) : 0;
    }

    private boolean signedUp(String userId, JsonObject paper) {
        return "pay".equals(paper.get("apply").getAsString()) ? store.owns(userId, "payExam", id(paper))
                : shareShouldNum(userId, paper) == 0;
    }

    private List<Record> submitted(JsonObject paper) {
        List<Record> list = new ArrayList<>();
        for (Record record : records.values()) {
            if (record.paper == paper && record.finish == 1) {
                list.add(record);
            }
        }
        return list;
    }

    /** The user's last sitting of the paper that was saved or submitted, or null. */
    private Record last(String userId, JsonObject paper) {
        Record last = null;
        for (Record record : records.values()) {
            if (record.paper == paper && record.userId.equals(userId) && record.finish >= 0) {
                last = record;
            }
        }
        return last;
    }

    /** Refuses a new sitting of a locked, not signed-up, closed or already taken paper. */
    private void checkOpen(String userId, JsonObject paper) {
        if (shareShouldNum(userId, paper) > 0 && "years".equals(paper.get("kind").getAsString())) {
            throw new Api.Failure("请先分享解锁该试卷");
        }
        LocalDateTime[] window = windows.get(id(paper));
        if (window != null && !signedUp(userId, paper)) {
            throw new Api.Failure("请先报名");
        }
        if (window != null && (LocalDateTime.now().isBefore(window[0]) || LocalDateTime.now().isAfter(window[1]))) {
            throw new Api.Failure("不在考试时间内");
        }
        if (paper.get("openMore").getAsInt() != 1) {
            for (Record record : submitted(paper)) {
                if (record.userId.equals(userId) && (!"day".equals(paper.get("kind").getAsString())
                        || record.day.equals(LocalDate.now()))) {
                    throw new Api.Failure("您已完成该试卷");
                }
            }
        }
    }

    /** A sitting to continue (answers so far) or its report (score, accuracy, the user's best, the average). */
    private Map<String, Object> report(Record record, boolean analyze) {
        Map<String, Object> paperRecord = new LinkedHashMap<>();
        paperRecord.put("id", record.id);
        paperRecord.put("useTime", record.useTime);
        if (analyze) {
            float best = 0;
            float sum = 0;
            List<Record> done = submitted(record.paper);
            for (Record other : done) {
                sum += other.score;
                best = other.userId.equals(record.userId) ? Math.max(best, other.score) : best;
            }
            paperRecord.put("userScore", format(record.score));
            paperRecord.put("accuracy", String.valueOf(percent(record.correctNum, questionIds(record.paper).size())));
            paperRecord.put("maxScore", format(best));
            paperRecord.put("average", format(Math.round(sum * 10 / done.size()) / 10f));
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("paper", header(record.userId, record.paper));
        entity.put("paperRecord", paperRecord);
        entity.put("countScore", format(total(record.paper)));
        entity.put("paperMiddleList", sections(record, analyze));
        return entity;
    }

    /** Today's daily paper (one of the "day" papers by date) with the user's result of today and streak. */
    private Map<String, Object> day(String userId) {
        List<JsonObject> daily = kind("day");
        LocalDate today = LocalDate.now();
        JsonObject paper = daily.get((int) (today.toEpochDay() % daily.size()));
        Set<String> takers = new LinkedHashSet<>();
        Set<LocalDate> days = new TreeSet<>();
        Record mine = null;
        for (Record record : records.values()) {
            if (record.finish == 1 && "day".equals(record.paper.get("kind").getAsString())) {
                if (record.paper == paper && record.day.equals(today)) {
                    takers.add(record.userId);
                    mine = record.userId.equals(userId) ? record : mine;
                }
                if (record.userId.equals(userId)) {
                    days.add(record.day);
                }
            }
        }
        int streak = 0;
        for (LocalDate day = days.contains(today) ? today : today.minusDays(1); days.contains(day); day = day.minusDays(1)) {
            streak++;
        }
        Map<String, Object> entity = header(userId, paper);
        entity.put("finish", mine == null ? -1 : 1);
        entity.put("paperRecordId", mine == null ? "" : mine.id);
        entity.put("correctNum", mine == null ? 0 : mine.correctNum);
        entity.put("accuracy", mine == null ? "" : percent(mine.correctNum, questionIds(paper).size()) + "%");
        return Map.of("userTakeNum", takers.size(), "userDoDayNum", streak, "paper", entity);
    }

    /** A mock test row: time window, sign-up state (a paid "payExam" order, or the shares), the user's sitting. */
    private Map<String, Object> mock(String userId, JsonObject paper) {
        Map<String, Object> entity = header(userId, paper);
        LocalDateTime[] window = windows.get(id(paper));
        entity.put("startTime", TIME.format(window[0]));
        entity.put("endTime", TIME.format(window[1]));
        entity.put("startTimeStr", window[0].toLocalDate().toString());
        entity.put("endTimeStr", window[1].toLocalDate().toString());
        entity.put("price", paper.has("price") ? paper.get("price").getAsString() : "0");
        entity.put("optStatus", signedUp(userId, paper) ? "complete" : paper.get("apply").getAsString());
        int signedUp = 0;
        for (String user : store.users.keySet()) {
            signedUp += signedUp(user, paper) ? 1 : 0;
        }
        entity.put("paperDoNum", signedUp);
        Record last = last(userId, paper);
        entity.put("finish", last == null ? -1 : last.finish);
        entity.put("paperRecordId", last != null && last.finish == 1 ? last.id : "0");
        return entity;
    }

    private static byte[] tone() {
        int rate = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = ("RIFF....WAVEfmt ").getBytes(StandardCharsets.US_ASCII);
        out.write(header, 0, header.length);
        int[] fields = {16, 1 | 1 << 16, rate, rate, 1 | 8 << 16};
        for (int field : fields) {
            out.write(new byte[]{(byte) field, (byte) (field >> 8), (byte) (field >> 16), (byte) (field >> 24)}, 0, 4);
        }
        out.write("data".getBytes(StandardCharsets.US_ASCII), 0, 4);
        out.write(new byte[]{(byte) rate, (byte) (rate >> 8), 0, 0}, 0, 4);
        for (int i = 0; i < rate; i++) {
            out.write((int) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        byte[] wav = out.toByteArray();
        int size = wav.length - 8;
        wav[4] = (byte) size;
        wav[5] = (byte) (size >> 8);
        wav[6] = (byte) (size >> 16);
        wav[7] = (byte) (size >> 24);
        return wav;
    }
}
