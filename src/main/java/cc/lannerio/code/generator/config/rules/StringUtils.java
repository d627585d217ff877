/*
 * Static helpers that build dotted package names and slash-separated directory paths from pieces.
 * Blank pieces are dropped, so an unset sub-package never leaves a doubled separator.
 */
package cc.lannerio.code.generator.config.rules;

import cn.hutool.core.util.StrUtil;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * 包名、目录名拼接工具
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * 拼接父包名与子包名，子包名为空时返回父包名
     */
    public static String joinPackage(String parent, String subPackage) {
        return buildPackageName(parent, subPackage);
    }

    /**
     * 拼接目录，各段之间只保留一个分隔符，第一段开头的分隔符保留
     */
    public static String joinDir(String... parts) {
        StringBuilder dir = new StringBuilder();
        for (String part : parts) {
            if (StrUtil.isBlank(part)) {
                continue;
            }
            // Backslashes become slashes, then outer slashes are trimmed. Only the first kept part
            // may restore one leading slash, so "/out/", "shop", "/src/main/java/" gives
            // "/out/shop/src/main/java".
            String path = part.replace('\\', '/');
            String trimmed = path.replaceAll("^/+|/+$", "");
            if (dir.length() == 0) {
                dir.append(path.startsWith("/") ? "/" : "").append(trimmed);
            } else if (!trimmed.isEmpty()) {
                // Checking the last character stops a double slash when the first part was just
                // "/", which leaves dir as "/".
                dir.append(dir.charAt(dir.length() - 1) == '/' ? "" : "/").append(trimmed);
            }
        }
        return dir.toString();
    }

    /**
     * 以点拼接包名，跳过空段
     */
    public static String buildPackageName(String... parts) {
        return Arrays.stream(parts).filter(StrUtil::isNotBlank).collect(Collectors.joining("."));
    }

    /**
     * 连字符、下划线分隔的名称转大驼峰，"brand-goods" 得到 "BrandGoods"
     */
    public static String toCamelUpperCase(String name) {
        // Splits on runs of hyphens, underscores or whitespace and capitalises each piece. A null
        // or blank name yields an empty string.
        return Arrays.stream(StrUtil.blankToDefault(name, "").split("[-_\\s]+"))
                .map(StrUtil::upperFirst).collect(Collectors.joining());
    }
}
