/*
 * Command-line entry that builds every config from -D system properties and runs one full
 * generation through AutoGenerator with the COLA template engine. tables and prefix are
 * comma-separated lists. project and parent fall back to defaults when absent, and the author is
 * the OS user name.
 */
package cc.lannerio.code.generator;

import cc.lannerio.code.generator.config.DataSourceConfig;
import cc.lannerio.code.generator.config.GlobalConfig;
import cc.lannerio.code.generator.config.PackageConfig;
import cc.lannerio.code.generator.config.StrategyConfig;
import cc.lannerio.code.generator.engine.ColaTemplateEngine;

/**
 * 示例：从系统属性读取配置，生成COLA项目
 * <p>
 * -Djdbc.url -Djdbc.username -Djdbc.password -Dtables=t_user,t_order -Dprefix=t_ -Dout=/tmp/out
 * -Dparent=com.example.shop -Dproject=shop-user
 */
public class GeneratorExample {

    public static void main(String[] args) throws Exception {
        // The tables property has no default and must be given; it is split on commas into the
        // included table names.
        StrategyConfig strategyConfig = new StrategyConfig()
                .setInclude(System.getProperty("tables").split(","));
        // An absent prefix becomes "", and splitting that gives an array holding one empty string,
        // a prefix that removePrefix skips.
        strategyConfig.setTablePrefix(System.getProperty("prefix", "").split(","));
        new AutoGenerator()
                .setGlobalConfig(new GlobalConfig()
                        .setOutputDir(System.getProperty("out"))
                        .setProjectName(System.getProperty("project", "brand-goods"))
                        .setAuthor(System.getProperty("user.name")))
                .setPackageInfo(new PackageConfig().setParent(System.getProperty("parent", "com.linkduoo.brand")))
                .setStrategyConfig(strategyConfig)
                .setDataSourceConfig(new DataSourceConfig()
                        .setUrl(System.getProperty("jdbc.url"))
                        .setUsername(System.getProperty("jdbc.username"))
                        .setPassword(System.getProperty("jdbc.password")))
                .setTemplateEngine(new ColaTemplateEngine())
                .execute();
    }
}
