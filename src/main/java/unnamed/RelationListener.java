package unnamed;

/**
 * 关注关系变化的回调：即 ResultCallback（onResult(状态, 错误码, 新的关系, 附加文字)）
 */
public interface RelationListener extends ResultCallback {
}
