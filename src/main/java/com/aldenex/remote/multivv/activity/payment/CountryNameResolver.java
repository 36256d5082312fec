package com.aldenex.remote.multivv.activity.payment;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Help to find the name of country with the given code.
 */
public class CountryNameResolver {

    /**
     * Get country name resource via CountryNameResolver.
     * @param context context
     * @param countryCode The code of country, such as "CHN".
     * @return Country name.
     */
    public static  String getCountryName(Context context, String countryCode) {
        // Null or unmapped codes give a null key, so the caller gets null and must supply its own
        // fallback.
        String key = lookupCountryKey(countryCode);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The key should name an existing string resource: if none matches, getIdentifier returns 0
        // and the caller gets null. The resource must also be plain text, since the result is cast to
        // String.
        int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        return (String) context.getResources().getText(resId);
    }

    /**
     * Filled once in the static block below and only read after that.
     */
    private static HashMap<String, String> countryKeys = new HashMap<>();

    private static String lookupCountryKey(String countryCode) {
        // The match is exact and case-sensitive: "CHN" finds a key, "chn" returns null.
        if (countryKeys.containsKey(countryCode)) {
            return countryKeys.get(countryCode);
        }
        return null;
    }

    static {
        // Keys are upper-case three-letter country codes and values are string resource names, not
        // display text. For example "CHN" resolves through the string resource named "SE2075".
        // Codes not listed here yield null.
        countryKeys.put("AFG", "FTE0191"); //阿富汗
        countryKeys.put("ALB", "GE0052"); //阿尔巴尼亚
        countryKeys.put("DZA", "SE0844"); //阿尔及利亚
        countryKeys.put("AGO", "SE0880"); //安哥拉
        countryKeys.put("AIA", "SE4800"); //安圭拉
        countryKeys.put("ATG", "SE4801"); //安提瓜和巴布达
        countryKeys.put("ARG", "SE0897"); //阿根廷
        countryKeys.put("ARM", "SE0862"); //亚美尼亚
        countryKeys.put("AUS", "SE0870"); //澳大利亚
        countryKeys.put("AUT", "FTE0011"); //奥地利
        countryKeys.put("AZE", "SE0860"); //阿塞拜疆
        countryKeys.put("BHS", "SE2650"); //巴哈马
        countryKeys.put("BHR", "SE2684"); //巴林
        countryKeys.put("BGD", "SE4464"); //孟加拉共和国
        countryKeys.put("BRB", "OT0297"); //巴巴多斯
        countryKeys.put("BLR", "SE2683"); //白俄罗斯
        countryKeys.put("BEL", "SE1086"); //比利时
        countryKeys.put("BLZ", "SE4803"); //伯利兹
        countryKeys.put("BEN", "SE0881"); //贝宁
        countryKeys.put("BMU", "SE4804"); //百慕大
        countryKeys.put("BTN", "SE4805"); //不丹
        countryKeys.put("BOL", "SE2658"); //玻利维亚
        countryKeys.put("BIH", "SE4242"); //波斯尼亚和黑塞哥维那
        countryKeys.put("BWA", "SE4233"); //博茨瓦纳
        countryKeys.put("BRA", "SE0898"); //巴西
        countryKeys.put("VGB", "SE4907"); //英属维尔京群岛
        countryKeys.put("BRN", "FTE0302"); //文莱
        countryKeys.put("BGR", "SE0842"); //保加利亚
        countryKeys.put("BFA", "SE4226"); //布基纳法索
        countryKeys.put("KHM", "SE2646"); //柬埔寨
        countryKeys.put("CMR", "SE0884"); //喀麦隆
        countryKeys.put("CAN", "SE0643"); //加拿大
        countryKeys.put("CPV", "SE4811"); //佛得角
        countryKeys.put("CYM", "SE4812"); //开曼群岛
        countryKeys.put("TCD", "SE4227"); //乍得
        countryKeys.put("CHL", "SE2656"); //智利
        countryKeys.put("CHN", "SE2075"); //中国
        countryKeys.put("COL", "SE2653"); //哥伦比亚
        countryKeys.put("COG", "SE0886"); //刚果共和国
        countryKeys.put("COD", "SE0883"); //刚果民主共和国
        countryKeys.put("CRI", "SE2657"); //哥斯达黎加
        countryKeys.put("CIV", "SE0879"); //科特迪瓦
        countryKeys.put("HRV", "SE1088"); //克罗地亚
        countryKeys.put("CUB", "OT0293"); //古巴
        countryKeys.put("CYP", "SE4823"); //塞浦路斯
        countryKeys.put("CZE", "SE2071"); //捷克
        countryKeys.put("DNK", "FTE0014"); //丹麦
        countryKeys.put("DOM", "OT0292"); //多米尼加
        countryKeys.put("ECU", "SE2652"); //厄瓜多尔
        countryKeys.put("EGY", "SE0843"); //埃及
        countryKeys.put("SLV", "OT0290"); //萨尔瓦多
        countryKeys.put("EST", "SE1092"); //爱沙尼亚
        countryKeys.put("SWZ", "SE4825"); //斯威士兰
        countryKeys.put("FJI", "SE2677"); //斐济群岛
        countryKeys.put("FIN", "FTE0015"); //芬兰
        countryKeys.put("FRA", "SE0837"); //法国
        countryKeys.put("GUF", "SE4828"); //法属圭亚那
        countryKeys.put("GAB", "SE4223"); //加蓬
        countryKeys.put("GMB", "SE4831"); //冈比亚
        countryKeys.put("GEO", "SE0861"); //格鲁吉亚
        countryKeys.put("DEU", "FTE0006"); //德国
        countryKeys.put("GHA", "SE0877"); //加纳
        countryKeys.put("GRC", "SE2074"); //希腊
        countryKeys.put("GRL", "SE4833"); //格陵兰
        countryKeys.put("GRD", "SE4834"); //格林纳达
        countryKeys.put("GTM", "OT0291"); //危地马拉
        countryKeys.put("GNB", "SE4838"); //几内亚比绍共和国
        countryKeys.put("HND", "OT0289"); //洪都拉斯
        countryKeys.put("HKG", "SE4843"); //中国香港
        countryKeys.put("HUN", "SE0841"); //匈牙利
        countryKeys.put("ISL", "GE0047"); //冰岛
        countryKeys.put("IND", "SE0864"); //印度
        countryKeys.put("IDN", "SE0865"); //印度尼西亚
        countryKeys.put("IRN", "SE0845"); //伊朗
        countryKeys.put("IRQ", "SE0846"); //伊拉克
        countryKeys.put("IRL", "SE1089"); //爱尔兰共和国
        countryKeys.put("ISR", "SE0863"); //以色列
        countryKeys.put("ITA", "FTE0007"); //意大利
        countryKeys.put("JAM", "OT0295"); //牙买加
        countryKeys.put("JPN", "SE4846"); //日本
        countryKeys.put("JOR", "SE0853"); //约旦
        countryKeys.put("KAZ", "SE2710"); //哈萨克斯坦
        countryKeys.put("KEN", "SE0893"); //肯尼亚
        countryKeys.put("KOS", "待翻译"); //科索沃
        countryKeys.put("KWT", "SE0849"); //科威特
        countryKeys.put("KGZ", "SE1095"); //吉尔吉斯斯坦
        countryKeys.put("LAO", "FTE0301"); //老挝
        countryKeys.put("LVA", "SE3314"); //拉脱维亚
        countryKeys.put("LBN", "SE2685"); //黎巴嫩
        countryKeys.put("LBR", "SE0882"); //利比里亚
        countryKeys.put("LBY", "SE0876"); //利比亚
        countryKeys.put("LTU", "SE3315"); //立陶宛
        countryKeys.put("LUX", "SE1087"); //卢森堡
        countryKeys.put("MAC", "SE4855"); //中国澳门
        countryKeys.put("MDG", "SE0895"); //马达加斯加
        countryKeys.put("MWI", "SE4231"); //马拉维共和国
        countryKeys.put("MYS", "SE0869"); //马来西亚
        countryKeys.put("MDV", "SE2676"); //马尔代夫
        countryKeys.put("MLI", "SE4003"); //马里
        countryKeys.put("MLT", "SE4857"); //马耳他
        countryKeys.put("MRT", "SE4224"); //毛里塔尼亚
        countryKeys.put("MUS", "SE0889"); //毛里求斯
        countryKeys.put("MEX", "SE0644"); //墨西哥
        countryKeys.put("FSM", "SE4860"); //密克罗尼西亚
        countryKeys.put("MDA", "SE2648"); //摩尔多瓦人
        countryKeys.put("MCO", "SE4862"); //摩纳哥
        countryKeys.put("MNG", "SE2644"); //蒙古
        countryKeys.put("MNE", "SE4462"); //黑山
        countryKeys.put("MSR", "SE4864"); //蒙特塞拉特
        countryKeys.put("MOZ", "SE0894"); //莫桑比克
        countryKeys.put("MMR", "SE1094"); //缅甸
        countryKeys.put("NAM", "SE4232"); //纳米比亚
        countryKeys.put("NRU", "SE4865"); //瑙鲁
        countryKeys.put("NPL", "SE2645"); //尼泊尔
        countryKeys.put("NLD", "SE0197"); //荷兰
        countryKeys.put("NZL", "SE1093"); //新西兰
        countryKeys.put("NIC", "OT0288"); //尼加拉瓜
        countryKeys.put("NER", "SE4225"); //尼日尔
        countryKeys.put("NGA", "SE0875"); //尼日利亚
        countryKeys.put("MKD", "SE4769"); //马其顿
        countryKeys.put("NOR", "FTE0012"); //挪威
        countryKeys.put("OMN", "SE0851"); //阿曼
        countryKeys.put("PAK", "SE2643"); //巴基斯坦
        countryKeys.put("PLW", "SE4870"); //帕劳
        countryKeys.put("PSE", "SE4871"); //巴勒斯坦
        countryKeys.put("PAN", "SE0899"); //巴拿马
        countryKeys.put("PNG", "SE5250"); //巴布亚新几内亚
        countryKeys.put("PRY", "SE2651"); //巴拉圭
        countryKeys.put("PER", "SE2655"); //秘鲁
        countryKeys.put("PHL", "SE0896"); //菲律宾
        countryKeys.put("POL", "SE0840"); //波兰
        countryKeys.put("PRT", "FTE0009"); //葡萄牙
        countryKeys.put("QAT", "SE0852"); //卡塔尔
        countryKeys.put("ROU", "SE2073"); //罗马尼亚
        countryKeys.put("RUS", "SE0855"); //俄罗斯联邦
        countryKeys.put("RWA", "SE4229"); //卢旺达
        countryKeys.put("STP", "SE4884"); //圣多美和普林西比
        countryKeys.put("SAU", "SE0847"); //沙特阿拉伯
        countryKeys.put("SEN", "SE2687"); //塞内加尔
        countryKeys.put("SRB", "SE1090"); //塞尔维亚
        countryKeys.put("SYC", "SE4234"); //塞舌尔
        countryKeys.put("SLE", "SE0878"); //塞拉利昂
        countryKeys.put("SGP", "OT0117"); //新加坡
        countryKeys.put("SVK", "SE0839"); //斯洛伐克
        countryKeys.put("SVN", "SE1091"); //斯洛文尼亚
        countryKeys.put("SLB", "SE4887"); //所罗门群岛
        countryKeys.put("ZAF", "SE0873"); //南非
        countryKeys.put("KOR", "SE4850"); //韩国
        countryKeys.put("ESP", "FTE0008"); //西班牙
        countryKeys.put("LKA", "SE0872"); //斯里兰卡
        countryKeys.put("KNA", "SE4877"); //圣基茨和尼维斯
        countryKeys.put("LCA", "SE4878"); //圣卢西亚
        countryKeys.put("VCT", "SE4881"); //圣文森特和格林纳丁斯
        countryKeys.put("SUR", "SE4889"); //苏里南
        countryKeys.put("SWE", "FTE0013"); //瑞典
        countryKeys.put("CHE", "FTE0010"); //瑞士
        countryKeys.put("TWN", "SE0871"); //台湾
        countryKeys.put("TJK", "SE2679"); //塔吉克斯坦
        countryKeys.put("TZA", "SE0888"); //坦桑尼亚
        countryKeys.put("THA", "SE0866"); //泰国
        countryKeys.put("TON", "SE4897"); //汤加
        countryKeys.put("TTO", "OT0294"); //特立尼达和多巴哥
        countryKeys.put("TUN", "SE2688"); //突尼斯
        countryKeys.put("TUR", "SE0838"); //土耳其
        countryKeys.put("TKM", "SE0858"); //土库曼斯坦
        countryKeys.put("TCA", "SE4899"); //特克斯和凯科斯群岛
        countryKeys.put("UGA", "SE0887"); //乌干达
        countryKeys.put("UKR", "SE0859"); //乌克兰
        countryKeys.put("ARE", "SE0848"); //阿联酋
        countryKeys.put("GBR", "FTE0005"); //英国
        countryKeys.put("USA", "SE0642"); //美国
        countryKeys.put("URY", "SE0901"); //乌拉圭
        countryKeys.put("UZB", "SE0856"); //乌兹别克斯坦
        countryKeys.put("VUT", "SE4904"); //瓦努阿图
        countryKeys.put("VAT", "SE4842"); //梵蒂冈城
        countryKeys.put("VEN", "SE0900"); //委内瑞拉
        countryKeys.put("VNM", "SE0867"); //越南
        countryKeys.put("YEM", "SE0850"); //也门
        countryKeys.put("ZMB", "SE4230"); //赞比亚
        countryKeys.put("ZWE", "SE0885"); //津巴布韦
    }
}
