/*
 * Base for engines that render Velocity templates from the classpath into generated files. init
 * must run first, because it stores the ConfigBuilder and creates the VelocityEngine that writer
 * and getObjectMap rely on. getObjectMap gathers the values one table's templates need. writer
 * merges such a map into one template and writes the result. Subclasses supply mkdirs and
 * batchOutPut.
 */
package cc.lannerio.code.generator.engine;

import cc.lannerio.code.generator.config.GlobalConfig;
import cc.lannerio.code.generator.config.StrategyConfig;
import cc.lannerio.code.generator.config.builder.ConfigBuilder;
import cc.lannerio.code.generator.config.po.TableInfo;
import cc.lannerio.code.generator.config.rules.StringUtils;

import cn.hutool.core.util.StrUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模板引擎抽象类，基于Velocity，模板从classpath读取
 */
public abstract class AbstractTemplateEngine {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 配置信息
     */
    protected ConfigBuilder configBuilder;

    private VelocityEngine velocityEngine;

    /**
     * 模板引擎初始化
     */
    public AbstractTemplateEngine init(ConfigBuilder configBuilder) {
        this.configBuilder = configBuilder;
        Properties properties = new Properties();
        // Templates are resolved only as classpath resource paths and decoded as UTF-8, so
        // non-ASCII text in them reads correctly.
        properties.setProperty(RuntimeConstants.RESOURCE_LOADERS, "classpath");
        properties.setProperty("resource.loader.classpath.class", ClasspathResourceLoader.class.getName());
        properties.setProperty(RuntimeConstants.INPUT_ENCODING, StandardCharsets.UTF_8.name());
        velocityEngine = new VelocityEngine(properties);
        return this;
    }

    /**
     * 输出文件
     */
    public abstract AbstractTemplateEngine batchOutPut() throws Exception;

    /**
     * 创建输出目录
     */
    public abstract AbstractTemplateEngine mkdirs();

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    /**
     * 模板路径：无后缀的加上 ".vm"，已是 ".vm" 的不变
     */
    public String templateFilePath(String filePath) {
        // For example, "/templates/entity.java" becomes "/templates/entity.java.vm".
        return filePath.endsWith(".vm") ? filePath : filePath + ".vm";
    }

    /**
     * 将模板合并输出到文件，UTF-8编码，覆盖旧文件
     */
    public void writer(Map<String, Object> objectMap, String templatePath, String outputFile) throws Exception {
        // Velocity throws if the template path is not found on the classpath.
        Template template = velocityEngine.getTemplate(templatePath, StandardCharsets.UTF_8.name());
        File file = new File(outputFile);
        // FileOutputStream truncates an existing file but fails if the parent folder is missing,
        // so output directories must exist before writer runs.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            // 复制一份，模板中的 #set 不会带到下一个模板
            template.merge(new VelocityContext(new HashMap<>(objectMap)), writer);
        }
        logger.debug("模板:" + templatePath + ";  文件:" + outputFile);
    }

    /**
     * 渲染模板所需的数据
     */
    public Map<String, Object> getObjectMap(TableInfo tableInfo) {
        GlobalConfig globalConfig = configBuilder.getGlobalConfig();
        StrategyConfig strategyConfig = configBuilder.getStrategyConfig();
        // A new map on each call, so one table's entries never leak into another table's
        // rendering.
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("table", tableInfo);
        objectMap.put("package", configBuilder.getPackageInfo());
        objectMap.put("parent", configBuilder.getPackageConfig().getParent());
        objectMap.put("author", globalConfig.getAuthor());
        objectMap.put("swagger", globalConfig.isSwagger());
        objectMap.put("entityLombokModel", strategyConfig.isEntityLombokModel());
        objectMap.put("chainModel", strategyConfig.isChainModel());
        objectMap.put("superEntityClass", globalConfig.getColaSuperEntityClass());
        // Keeps the text after the last dot as the simple class name for the extends clause, so
        // "com.example.BaseDB" gives "BaseDB". A value with no dot gives an empty string.
        objectMap.put("superEntityClassName", StrUtil.subAfter(globalConfig.getColaSuperEntityClass(), ".", true));
        objectMap.put("superDomainClassName", StrUtil.subAfter(globalConfig.getColaSuperDomainClass(), ".", true));
        objectMap.put("projectName", globalConfig.getProjectName());
        // For example, project "shop-goods" gives "ShopGoodsApplication".
        objectMap.put("applicationName", StringUtils.toCamelUpperCase(globalConfig.getProjectName()) + "Application");
        return objectMap;
    }
}
