/*
 * Gathers five configuration objects and a template engine set through chained setters, then on
 * execute combines the configurations into a ConfigBuilder and drives the engine with it in order:
 * init, mkdirs, batchOutPut.
 */
package cc.lannerio.code.generator;

import cc.lannerio.code.generator.config.DataSourceConfig;
import cc.lannerio.code.generator.config.GlobalConfig;
import cc.lannerio.code.generator.config.PackageConfig;
import cc.lannerio.code.generator.config.StrategyConfig;
import cc.lannerio.code.generator.config.TemplateConfig;
import cc.lannerio.code.generator.config.builder.ConfigBuilder;
import cc.lannerio.code.generator.engine.AbstractTemplateEngine;
import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class AutoGenerator {

    /**
     * Replaced on every execute call, so a value set through its setter beforehand is discarded.
     */
    private ConfigBuilder config;

    /**
     * 包名配置
     */
    private PackageConfig packageInfo;
    /**
     * 全局配置
     */

    private GlobalConfig globalConfig;

    /**
     * 策略配置
     */
    private StrategyConfig strategyConfig;
    /**
     * 数据源配置
     */
    private DataSourceConfig dataSourceConfig;
    /**
     * 模板配置
     */
    private TemplateConfig templateConfig;

    /**
     * 模板引擎
     */
    private AbstractTemplateEngine templateEngine;

    /**
     * 执行自动生成代码
     */
    public void execute() throws Exception {
        config = new ConfigBuilder(packageInfo, globalConfig, strategyConfig,
                dataSourceConfig, templateConfig);
        // A null templateEngine throws NullPointerException here; engine exceptions propagate out
        // of execute.
        templateEngine.init(config).mkdirs().batchOutPut();
    }

}
