package unnamed;

/**
 * 与 BaseApi 相同的 get/getBaseUrl（广告加载使用的名字）
 */
public class HttpApi extends BaseApi {
}
