/*
 * Replacement server standing in for the app's backend, which cannot be had.
 */
package stubserver;

/**
 * The areas of endpoints. A new area is one class with a static register(ReplacementServer)
 * method, added here.
 */
final class Areas {

    private Areas() {
    }

    static void registerAll(ReplacementServer server) {
        AccountApi.register(server);
        HomeApi.register(server);
        ProfileApi.register(server);
        StudentApi.register(server);
        CommonApi.register(server);
        CourseApi.register(server);
        OrderApi.register(server);
        SchoolApi.register(server);
        GuidanceApi.register(server);
        ArticleApi.register(server);
        ForumApi.register(server);
        QuestionApi.register(server);
        FriendApi.register(server);
        MapApi.register(server);
    }
}
