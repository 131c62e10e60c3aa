/*
 * Builds a fixed in-memory list of five InfoCollectionBean entries for the Model role of
 * InfoCollectionContract. Each entry pairs a section heading with an HTML-formatted body. Nothing
 * is read from storage or the network, and no state is kept between calls. Every call to
 * getInfoCollectionData therefore builds a fresh ArrayList holding the same entries in the same
 * order. The bodies use only <b> and <br/> markup, so they appear as formatted text only where the
 * caller renders them as HTML; shown as plain text, the tags appear literally.
 */
package com.bririvio.intelligent.interfacemodel;

import com.bririvio.intelligent.bean.InfoCollectionBean;
import com.bririvio.intelligent.interfaceclass.InfoCollectionContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so any two instances behave identically, and the empty constructor needs no setup
 * before the getter is called.
 */
public class InfoCollectionModel implements InfoCollectionContract.Model {
    public InfoCollectionModel() {
    }

    /**
     * Allocates a new mutable ArrayList on each call instead of caching one. A caller may add,
     * remove or reorder entries without changing what later calls return. The insertion order
     * below is the order the caller receives.
     */
    @Override
    public List<InfoCollectionBean> getInfoCollectionData() {
        List<InfoCollectionBean> infoCollectionList = new ArrayList<>();

        // Every entry passes the heading first and the body second. Each body is joined with +
        // from pieces that end in <br/>, so each piece starts a new line when rendered. Where a
        // piece ends in <br/><br/>, a blank line separates it from the next numbered sub-section.
        infoCollectionList.add(new InfoCollectionBean(
                "\u4E00\u3001\u8D26\u53F7\u57FA\u7840\u4FE1\u606F",
                "<b>1. \u6536\u96C6\u5185\u5BB9\uFF1A\uFF08\u5FC5\u8981\uFF09</b><br/>" +
                        "\u624B\u673A\u53F7\u3001\u77ED\u4FE1\u9A8C\u8BC1\u7801\u3001\u7528\u6237\u540D/\u6635\u79F0\u3001\u767B\u5F55\u5BC6\u7801<br/><br/>" +
                        "<b>2. \u6536\u96C6\u76EE\u7684\uFF1A</b><br/>" +
                        "\u5B9E\u73B0\u8D26\u53F7\u6CE8\u518C\u3001\u767B\u5F55\u9A8C\u8BC1\u3001\u552F\u4E00\u8EAB\u4EFD\u6807\u8BC6\uFF0C\u4FDD\u969C\u8D26\u53F7\u5B89\u5168<br/><br/>" +
                        "<b>3. \u5408\u89C4\u8BF4\u660E\uFF1A</b><br/>" +
                        "\u5BC6\u7801\u91C7\u7528SHA256+\u76D0\u503C\u52A0\u5BC6\u5B58\u50A8\uFF0C\u624B\u673A\u53F7\u4EC5\u52A0\u5BC6\u4F20\u8F93/\u4FDD\u5B58\uFF0C\u65E0\u660E\u6587\u5B58\u50A8"
        ));

        // Follows the same heading-then-body layout but with more numbered sub-sections. When
        // adding or removing a sub-section, keep its trailing <br/> or <br/><br/> consistent with
        // its neighbours, or the lines will run together when rendered.
        infoCollectionList.add(new InfoCollectionBean(
                "\u4E8C\u3001\u4F4D\u7F6E\u4FE1\u606F",
                "<b>1. \u6536\u96C6\u5185\u5BB9\uFF1A\uFF08\u5FC5\u8981\uFF09</b><br/>" +
                        "(1)\u7C97\u7565\u4F4D\u7F6E\uFF1A\u7ECF\u7EAC\u5EA6\u6A21\u7CCA\u5316\u3001\u533A\u57DF\u5B9A\u4F4D\uFF08\u22653\u5E73\u65B9\u516C\u91CC\uFF09<br/>" +
                        "(2)\u7CBE\u786E\u4F4D\u7F6E\uFF1A\u7CBE\u51C6\u7ECF\u7EAC\u5EA6\uFF08\uFF1C3\u5E73\u65B9\u516C\u91CC\uFF09<br/><br/>" +
                        "(3)android\u7248\u672C12\u4EE5\u53CA\u4EE5\u4E0A\u4F1A\u6536\u96C6\u9644\u8FD1\u8BBE\u5907\u6743\u9650<br/><br/>" +
                        "<b>2. \u6536\u96C6\u76EE\u7684\uFF1A</b><br/>" +
                        "\u7528\u4E8E\u8FDE\u63A5\u84DD\u7259\u9501\uFF0C\u5B9E\u73B0\u8BBE\u5907\u4E0E\u9501\u5177\u7684\u4F4D\u7F6E\u5339\u914D\u3001\u8FD1\u8DDD\u79BB\u8FDE\u63A5\u9A8C\u8BC1\uFF0C\u626B\u63CF\u5F53\u524D\u9501\u8FDB\u884C\u6570\u636E\u4F20\u8F93<br/><br/>" +
                        "<b>3. \u4F7F\u7528\u573A\u666F\uFF1A</b><br/>" +
                        "\u6253\u5F00\u84DD\u7259\u9501\u529F\u80FD\u65F6\uFF0C\u83B7\u53D6\u4F4D\u7F6E\u4FE1\u606F\u8F85\u52A9\u8BBE\u5907\u914D\u5BF9\uFF0C\u4F7F\u7528\u540E\u7ACB\u5373\u505C\u6B62\u6536\u96C6<br/><br/>" +
                        "<b>4. \u5408\u89C4\u8BF4\u660E\uFF1A</b><br/>" +
                        "\u9700\u7528\u6237\u5355\u72EC\u6388\u6743\uFF0C\u540E\u53F0\u5B9A\u4F4D\u989D\u5916\u5F39\u7A97\u660E\u793A\uFF0C\u62D2\u7EDD\u5C06\u65E0\u6CD5\u5C06\u9501\u548Capp\u7528\u6237\u7ED1\u5B9A\uFF0C\u9501\u7684\u4FE1\u606F\u5C55\u793A\uFF0C\u84DD\u7259\u5F00\u9501\uFF0C\u7B49\u529F\u80FD"
        ));

        // The last piece of this body still ends in <br/><br/>, unlike the first two entries. That
        // leaves extra empty space after the entry when rendered.
        infoCollectionList.add(new InfoCollectionBean(
                "\u4E09\u3001\u526A\u5207\u677F",
                "<b>1. \u6536\u96C6\u5185\u5BB9\uFF1A</b><br/>" +
                        "\u526A\u5207\u677F\uFF08\u590D\u5236\u3001\u7C98\u8D34\uFF09<br/><br/>" +
                        "<b>2. \u6536\u96C6\u76EE\u7684\uFF1A</b><br/>" +
                        "\u7528\u4E8E\uFF0C\u5206\u4EAB\u65F6\u590D\u5236\u7C98\u8D34\u5185\u5BB9<br/><br/>" +
                        "<b>3. \u4F7F\u7528\u573A\u666F\uFF1A</b><br/>" +
                        "\u4E34\u65F6\u5BC6\u7801\uFF0C\u671F\u9650\u5BC6\u7801\uFF0C\u6E05\u7406\u5BC6\u7801\uFF0C\u5FAA\u73AF\u5BC6\u7801\u7684\u590D\u5236\u7C98\u8D34<br/><br/>"

        ));
        // This body groups three bold-labelled items, each followed by three lines ending in
        // <br/>. Only the last item omits the closing <br/><br/>, so no blank space follows the
        // end of the entry.
        infoCollectionList.add(new InfoCollectionBean(
                "\u4E09\u3001\u8BBE\u5907\u529F\u80FD\u6743\u9650",
                "<b>1. \u9EE6\u514B\u98CE\uFF1A</b><br/>" +
                        "\u6536\u96C6\u5185\u5BB9\uFF1A\u5B9E\u65F6\u5F55\u97F3<br/>" +
                        "\u6536\u96C6\u76EE\u7684\uFF1A\u624B\u673A\u4E0E\u732B\u773C\u901A\u8BDD\uFF08\u8FDC\u7A0B\u53EF\u89C6\u5BF9\u8BB2\uFF09<br/>" +
                        "\u4F7F\u7528\u573A\u666F\uFF1A\u89E6\u53D1\u732B\u773C\u901A\u8BDD\u529F\u80FD\u65F6\u542F\u7528\uFF0C\u901A\u8BDD\u7ED3\u675F\u540E\u505C\u6B62\u8C03\u7528<br/><br/>" +
                        "<b>2. \u76F8\u673A\uFF1A</b><br/>" +
                        "\u6536\u96C6\u5185\u5BB9\uFF1A\u5B9E\u65F6\u753B\u9762\u3001\u62CD\u7167<br/>" +
                        "\u6536\u96C6\u76EE\u7684\uFF1A\u626B\u7801\uFF08\u767B\u5F55/\u7ED1\u5B9A\u84DD\u7259\u9501\uFF09<br/>" +
                        "\u4F7F\u7528\u573A\u666F\uFF1A\u70B9\u51FB\u201C\u626B\u7801\u201D\u6309\u94AE\u65F6\u542F\u7528\uFF0C\u626B\u7801\u5B8C\u6210\u540E\u5173\u95ED<br/><br/>" +
                        "<b>3. \u5B58\u50A8\u5361\u6587\u4EF6\uFF1A</b><br/>" +
                        "\u6536\u96C6\u5185\u5BB9\uFF1A\u6587\u6863\u3001\u5B89\u88C5\u5305\u7B49\u672C\u5730\u5B58\u50A8\u6587\u4EF6<br/>" +
                        "\u6536\u96C6\u76EE\u7684\uFF1A\u6587\u4EF6\u4E0A\u4F20/\u4E0B\u8F7D\u3001\u672C\u5730\u7F13\u5B58\u8BFB\u53D6<br/>" +
                        "\u4F7F\u7528\u573A\u666F\uFF1A\u7528\u6237\u4E3B\u52A8\u9009\u62E9\u6587\u4EF6\u4E0A\u4F20\u65F6\u83B7\u53D6\uFF0C\u7981\u6B62\u540E\u53F0\u904D\u5386\u5B58\u50A8"
        ));
        infoCollectionList.add(new InfoCollectionBean(
                "四、第三方SDK信息",
                "<b>1. 友盟统计SDK：</b><br/>" +
                        "收集内容：OAID、设备型号、系统版本、App使用行为（页面访问、点击事件）<br/>" +
                        "收集目的：统计用户量、使用时长、功能点击率，优化App产品体验<br/>" +
                        "合规说明：关闭精准定位等非必要功能，统计信息不关联个人身份<br/><br/>" +
                        "<b>2. 支付宝支付SDK：</b><br/>" +
                        "收集内容：OAID、设备型号、支付宝账号信息（用户授权后）<br/>" +
                        "收集目的：实现订单支付、交易结算功能<br/>" +
                        "合规说明：仅用于支付相关操作，支付数据加密传输<br/><br/>" +
                        "<b>3. 微信分享SDK：</b><br/>" +
                        "收集内容：OAID、设备型号、微信账号昵称/头像（用户授权后）<br/>" +
                        "收集目的：实现内容分享到微信好友/朋友圈<br/>" +
                        "合规说明：拒绝微信分享不影响App核心功能使用<br/><br/>" +
                        "<b>4. 阿里云推送SDK：</b><br/>" +
                        "收集内容：1. OAID（安卓匿名设备标识，替代 IMEI/MEID）<br/>" +
                        "2. 设备型号、操作系统版本（Android 版本）<br/>" +
                        "3. 设备厂商（如小米 / 华为）<br/>" +
                        "4. 屏幕分辨率<br/>" +
                        "5. 应用包名、应用版本号<br/>" +
                        "6. 应用签名信息<br/>" +
                        "7. 推送 SDK 版本号<br/>" +
                        "8. 应用通知通道配置（如通知优先级、声音、震动）<br/>" +
                        "9. 系统通知权限状态（是否开启应用通知）<br/>" +
                        "收集目的：1. 唯一标识设备，确保通知精准下发到目标设备<br/>" +
                        "2. 适配不同厂商 / 系统的通知通道（如小米推送通道、华为推送通道）<br/>" +
                        "3. 优化通知展示样式（适配屏幕分辨率）<br/>" +
                        "4. 区分不同应用的推送消息，避免跨应用通知混乱<br/>" +
                        "5. 适配不同应用版本的通知兼容问题<br/>" +
                        "6. 确保 SDK 与应用版本匹配，保障通知正常下发）<br/>" +
                        "7. 适配 Android 8.0 + 的通知通道机制，确保通知正常展示<br/>" +
                        "8. 若用户关闭通知权限，可提示用户开启（非强制）<br/>" +
                        "9. 按配置的优先级展示通知（如重要通知置顶）使用场景：当有用户按门铃，密码开锁，指纹开锁，卡片开锁，人脸开锁，使用错误密码开锁，长期逗留门口，恶意破坏锁等情况对用户进行通知<br/>" +
                        "合规说明：需用户单独授权，后台定位额外弹窗明示，拒绝推送不影响App核心功能使用"
        ));
        // The returned list always holds exactly the five entries added above and is never null or
        // empty.
        return infoCollectionList;
    }
}
