/*
 * Part of the backend stand-in (see StubServer): news subjects and articles, comments, replies, praises and reports.
 * Articles come from the seed ("articleSubjects", "articles"), each served as a web page at web/article?id=..;
 * comments on a course, a question or an article ("comments" of the seed, then those posted) are kept here with
 * their praises (once per user) and reports. Course and question ids are taken as they come; commenting on a course
 * needs a paid order of it.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Articles {
    private static final int ARTICLES_PER_PAGE = 8;
    private static final int COMMENTS_PER_PAGE = 10;
    /** A comment with this many praises is hot; the pages carry the most praised hot ones, at most HOT_COUNT. */
    private static final int HOT_PRAISES = 3;
    private static final int HOT_COUNT = 3;
    private static final List<String> COMMENT_TYPES = Arrays.asList("course", "question", "article");

    /** A comment, or a reply when parent is set (kept to quote it even once it is deleted). */
    private static final class Comment {
        String id;
        String type;
        String otherId;
        String userId;
        String content;
        String createTime;
        Comment parent;
        /** Name, avatar and praises of a seeded comment, whose author has no account here. */
        String seedName;
        String seedAvatar;
        int seedPraises;
        final Set<String> praisedBy = new HashSet<>();

        int praiseNum() {
            return seedPraises + praisedBy.size();
        }

        String username(Store store) {
            Store.User author = store.users.get(userId);
            return author != null ? author.nickname : seedName;
        }

        Map<String, Object> entity(Store store, String viewerId) {
            Store.User author = store.users.get(userId);
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("id", id);
            entity.put("userId", userId);
            entity.put("username", username(store));
            entity.put("avatar", author != null ? author.avatar : seedAvatar);
            entity.put("content", content);
            entity.put("createTime", createTime);
            entity.put("praiseNum", praiseNum());
            entity.put("isPraise", praisedBy.contains(viewerId));
            entity.put("parentId", parent == null ? "0" : parent.id);
            entity.put("parentUsername", parent == null ? "" : parent.username(store));
            entity.put("parentContent", parent == null ? "" : parent.content);
            return entity;
        }
    }

    /** Every comment, the seed's first. */
    private static final List<Comment> COMMENTS = new ArrayList<>();

    static void register(StubServer server) {
        Store store = server.store;
        List<Comment> comments = COMMENTS;
        Set<String> reports = new HashSet<>();
        for (JsonObject seeded : store.list("comments")) {
            Comment comment = new Comment();
            comment.id = seeded.get("id").getAsString();
            comment.type = seeded.get("type").getAsString();
            comment.otherId = seeded.get("otherId").getAsString();
            comment.userId = seeded.get("userId").getAsString();
            comment.content = seeded.get("content").getAsString();
            comment.createTime = seeded.get("createTime").getAsString();
            comment.parent = seeded.has("parentId") ? find(comments, seeded.get("parentId").getAsString()) : null;
            comment.seedName = seeded.get("username").getAsString();
            comment.seedAvatar = seeded.get("avatar").getAsString();
            comment.seedPraises = seeded.get("praiseNum").getAsInt();
            comments.add(comment);
        }

        server.api("main", "subject/list", request -> {
            if (!"article".equals(request.need("type", "缺少栏目类型"))) {
                throw new Api.Failure("未知栏目类型");
            }
            List<Object> list = new ArrayList<>();
            for (JsonObject subject : store.list("articleSubjects")) {
                List<Object> children = new ArrayList<>();
                if (subject.has("children")) {
                    for (JsonElement child : subject.getAsJsonArray("children")) {
                        children.add(subject(child.getAsJsonObject()));
                    }
                }
                Map<String, Object> entity = subject(subject);
                entity.put("childSubjectList", children);
                list.add(entity);
            }
            return Api.ok(list, "成功");
        });
        server.api("main", "article/list", request -> {
            String subjectId = request.need("subjectId", "缺少栏目");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject article : store.list("articles")) {
                if (subjectId.equals(article.get("subject").getAsString())) {
                    found.add(article);
                }
            }
            found.sort(Comparator.comparing((JsonObject article) -> article.get("date").getAsString()).reversed());
            List<Object> rows = new ArrayList<>();
            for (JsonObject article : page(found, request.integer("page.currentPage", 1), ARTICLES_PER_PAGE)) {
                rows.add(row(article));
            }
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("page", pageInfo(found.size(), ARTICLES_PER_PAGE, found.size()));
            entity.put("articleList", rows);
            return Api.ok(entity, "成功");
        });
        server.api("main", "article/info", request -> {
            JsonObject article = store.find("articles", "id", request.need("articleId", "缺少文章"));
            if (article == null) {
                throw new Api.Failure("文章不存在");
            }
            String id = article.get("id").getAsString();
            String userId = request.get("userId");
            Map<String, Object> entity = row(article);
            entity.put("description", article.get("description").getAsString());
            entity.put("appPathDir", "article?id=" + id);
            entity.put("isFavorite", String.valueOf(userId != null && Favorites.has(userId, "article", id)));
            return Api.ok(entity, "成功");
        });
        Page.webPages.put("article", request -> {
            JsonObject article = store.find("articles", "id", String.valueOf(request.params.get("id")));
            if (article == null) {
                return Page.document("资讯", "<p>文章不存在或已下线</p>");
            }
            return Page.document(article.get("title").getAsString(), "<p>" + article.get("date").getAsString()
                    + "</p>" + article.get("body").getAsString());
        });
        Favorites.LISTERS.put("article", (user, ids) -> {
            List<Object> list = new ArrayList<>();
            Collections.reverse(ids);
            for (String id : ids) {
                JsonObject article = store.find("articles", "id", id);
                if (article != null) {
                    list.add(row(article));
                }
            }
            return list;
        });

        server.api("user", "comment/list", request -> {
            String type = request.need("type", "缺少评论类型");
            String otherId = request.need("otherId", "缺少评论对象");
            String viewerId = request.get("queryUserId");
            // With userId: "replies to me", the others' replies to that user's comments.
            String receiverId = request.get("userId");
            List<Comment> all = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                Comment comment = comments.get(i);
                if (comment.type.equals(type) && comment.otherId.equals(otherId) && (receiverId == null
                        || comment.parent != null && receiverId.equals(comment.parent.userId)
                        && !receiverId.equals(comment.userId))) {
                    all.add(comment);
                }
            }
            List<Comment> hot = new ArrayList<>();
            if (receiverId == null) {
                for (Comment comment : all) {
                    if (comment.praiseNum() >= HOT_PRAISES) {
                        hot.add(comment);
                    }
                }
                hot.sort(Comparator.comparingInt(Comment::praiseNum).reversed());
                hot = new ArrayList<>(hot.subList(0, Math.min(HOT_COUNT, hot.size())));
            }
            List<Comment> latest = new ArrayList<>(all);
            latest.removeAll(hot);
            // The hot ones come with every page: the lists place their group titles by them.
            List<Object> top = new ArrayList<>();
            for (Comment comment : hot) {
                top.add(comment.entity(store, viewerId));
            }
            List<Object> rows = new ArrayList<>();
            for (Comment comment : page(latest, request.integer("page.currentPage", 1), COMMENTS_PER_PAGE)) {
                rows.add(comment.entity(store, viewerId));
            }
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("page", pageInfo(latest.size(), COMMENTS_PER_PAGE, all.size()));
            entity.put("commentTopList", top);
            entity.put("commentList", rows);
            return Api.ok(entity, "成功");
        });
        server.api("user", "comment/add", request -> {
            Store.User user = request.user(store);
            String type = request.need("type", "缺少评论类型");
            String otherId = request.need("otherId", "缺少评论对象");
            String content = request.need("content", "请输入评论内容");
            if (!COMMENT_TYPES.contains(type)) {
                throw new Api.Failure("未知评论类型");
            }
            if ("article".equals(type) && store.find("articles", "id", otherId) == null) {
                throw new Api.Failure("文章不存在");
            }
            if ("course".equals(type) && !store.owns(user.id, "course", otherId)) {
                throw new Api.Failure("购买课程后才能评论");
            }
            Comment parent = null;
            if (request.get("parentId") != null) {
                parent = find(comments, request.get("parentId"));
                if (parent == null || !parent.type.equals(type) || !parent.otherId.equals(otherId)) {
                    throw new Api.Failure("回复的评论已不存在");
                }
            }
            Comment comment = new Comment();
            comment.id = store.newId("");
            comment.type = type;
            comment.otherId = otherId;
            comment.userId = user.id;
            comment.content = content;
            comment.createTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            comment.parent = parent;
            comments.add(comment);
            return Api.ok(comment.entity(store, user.id), parent == null ? "评论成功" : "回复成功");
        });
        server.api("user", "comment/del", request -> {
            Store.User user = request.user(store);
            Comment comment = existing(comments, request.need("commentId", "缺少评论"));
            if (!comment.userId.equals(user.id)) {
                throw new Api.Failure("只能删除自己的评论");
            }
            comments.remove(comment);
            return Api.ok(1, "删除成功");
        });
        server.api("user", "praise/comment/add", request -> {
            Store.User user = request.user(store);
            Comment comment = existing(comments, request.need("commentId", "缺少评论"));
            if (!comment.praisedBy.add(user.id)) {
                throw new Api.Failure("您已经赞过这条评论了");
            }
            return Api.ok(null, "点赞成功");
        });
        server.api("user", "report/add", request -> {
            Store.User user = request.user(store);
            if (!"comment".equals(request.need("type", "缺少举报类型"))) {
                throw new Api.Failure("未知举报类型");
            }
            Comment comment = existing(comments, request.need("otherId", "缺少举报对象"));
            if (!reports.add(user.id + "/" + comment.id)) {
                throw new Api.Failure("您已举报过这条评论");
            }
            return Api.ok(null, "举报成功，我们会尽快处理");
        });
    }

    private static Map<String, Object> subject(JsonObject subject) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", subject.get("id").getAsString());
        entity.put("name", subject.get("name").getAsString());
        return entity;
    }

    /** How many comments a course, question or article has. */
    static int commentCount(String type, String otherId) {
        int count = 0;
        for (Comment comment : COMMENTS) {
            if (type.equals(comment.type) && otherId.equals(comment.otherId)) {
                count++;
            }
        }
        return count;
    }

    /** An article as a list row (and the start of its details). */
    private static Map<String, Object> row(JsonObject article) {
        String id = article.get("id").getAsString();
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", id);
        entity.put("title", article.get("title").getAsString());
        entity.put("picture", article.get("picture").getAsString());
        entity.put("createTimeStr", article.get("date").getAsString());
        entity.put("commentNum", commentCount("article", id));
        return entity;
    }

    private static Comment find(List<Comment> comments, String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    private static Comment existing(List<Comment> comments, String id) {
        Comment comment = find(comments, id);
        if (comment == null) {
            throw new Api.Failure("评论已不存在");
        }
        return comment;
    }

    /** Page (1-based) of the list; past the end an empty list. */
    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The page object: pages of paged items (at least 1, so a list stops paging), total items. */
    private static Map<String, Object> pageInfo(int paged, int size, int total) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalPageSize", Math.max(1, (paged + size - 1) / size));
        page.put("totalResultSize", total);
        return page;
    }

    private Articles() {
    }
}
