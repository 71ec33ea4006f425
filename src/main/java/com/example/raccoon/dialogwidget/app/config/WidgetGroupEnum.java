/*
 * Defines the widget groups, each with a display title and an integer discoverSize. getAllEnum and
 * getAllTitle walk the constants in declaration order with the same filter, so entry i of the
 * title list is the title of entry i of the group list. NULL is always skipped, and MIUI is also
 * skipped whenever FeatureFlags.isEnabled() returns false.
 */
package com.example.raccoon.dialogwidget.app.config;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureFlags;

// 这个类决定了小部件的分组
public enum WidgetGroupEnum {
    TEST("测试", -1),
    COUNT_TIME("倒计时", 3),
    DECORATE("桌面图片", -1),
    TODO("待办清单", -1),
    ONE("句子集", -1),
    CALENDAR("日历日程", -1),
    NEW_INFO("新闻资讯", 2),
    TOOL("实用工具", 6),
    MUSIC("音乐播放器", -1),
    SYSTEM("系统信息", 4),
    CLOCK("桌面时间", 7),
    TIME("APP使用时间", 2),
    CHAT("互动娱乐", 2),
    UP("习惯养成", -1),
    WEATHER("实况天气", -1),
    TEXT("桌面文字", -1),
    NUM("计数器", -1),
    EXPRESS("快递信息", -1),
    MIUI("MIUI小部件", 4),
    /**
     * NULL has an empty title and is kept out of both listing methods.
     */
    NULL("", -1);

    public String title;
    public int discoverSize;

    WidgetGroupEnum(String title, int discoverSize) {
        this.title = title;
        this.discoverSize = discoverSize;
    }

    public static List<WidgetGroupEnum> getAllEnum() {
        WidgetGroupEnum[] values = WidgetGroupEnum.values();
        List<WidgetGroupEnum> all = new ArrayList<>();
        int i;
        for (i = 0; i < values.length; i++) {
            // 跳过空分组
            if (values[i].equals(NULL)) {
                continue;
            }
            // With the flag off the result holds 18 groups; with it on, 19, with MIUI in its
            // declared place before NULL.
            if (!FeatureFlags.isEnabled()) {
                // 未启用时隐藏 MIUI 分组
                if (values[i].equals(MIUI)) {
                    continue;
                }
            }
            all.add(values[i]);
        }
        return all;
    }

    public static List<String> getAllTitle() {
        WidgetGroupEnum[] values = WidgetGroupEnum.values();
        List<String> all = new ArrayList<>();
        int i;
        for (i = 0; i < values.length; i++) {
            // 跳过空分组
            if (values[i].equals(NULL)) {
                continue;
            }
            if (!FeatureFlags.isEnabled()) {
                // 未启用时隐藏 MIUI 分组
                if (values[i].equals(MIUI)) {
                    continue;
                }
            }
            // The filter above must stay identical to the one in getAllEnum, or the titles stop
            // lining up with that list's groups.
            all.add(values[i].getTitle());
        }
        return all;
    }

    public int getDiscoverSize() {
        return discoverSize;
    }

    public String getTitle() {
        return title;
    }

}
