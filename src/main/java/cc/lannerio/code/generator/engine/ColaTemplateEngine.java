/*
 * Generates source files and Maven poms in the COLA module layout by rendering templates, one pass
 * per table taken from configBuilder. batchOutPut builds each table's object map, rejects any
 * project type other than COLA, then writes the pom files and the per-table classes. Each target
 * path joins a directory from the configBuilder path-info map with a file name built from the
 * entity or project name. mkdirs creates every directory in that same map. All methods share only
 * configBuilder state.
 */
package cc.lannerio.code.generator.engine;

import cc.lannerio.code.generator.config.TemplateConfig;
import cc.lannerio.code.generator.config.po.TableInfo;
import cc.lannerio.code.generator.config.rules.ProjectType;
import cc.lannerio.code.generator.config.rules.StringUtils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Renders templates for the COLA project type only; directory creation and file writing rely on
 * the path-info map that configBuilder holds.
 */
public class ColaTemplateEngine extends AbstractTemplateEngine {

    @Override
    public AbstractTemplateEngine batchOutPut() throws Exception {
        List<TableInfo> tableInfoList = this.configBuilder.getTableInfoList();
        for (TableInfo tableInfo : tableInfoList) {
            // One object map per table, passed unchanged to every template written for that table.
            Map<String, Object> objectMap = getObjectMap(tableInfo);
            TemplateConfig template = this.getConfigBuilder().getTemplateConfig();
            // The project type is global, so this check gives the same result for every table. For
            // any other type the first table throws before any file is written.
            if (this.configBuilder.getGlobalConfig().getProjectType().equals(ProjectType.COLA)) {
                //输出模块pom.xml
                outPutPomCola(template, objectMap);
                //输出实体相关类、方法等
                outPutClassCola(template, objectMap, tableInfo);
            } else {
                throw new Exception("=========未实现=========");
            }
        }
        return this;
    }

    /**
     * Writes twelve files for one table, each to a path-info directory plus the entity name and a
     * suffix. For example, entity "User" and controller_path "/out/c" give
     * "/out/c/UserController.java".
     */
    void outPutClassCola(TemplateConfig template, Map<String, Object> objectMap, TableInfo tableInfo) throws Exception {
        //生成adapter、app、client相关模块代码
        writer(objectMap, templateFilePath(template.getColaController()), this.configBuilder.getPathInfo().get("controller_path") + StrUtil.format("/{}Controller.java", tableInfo.getEntityName()));

        writer(objectMap, templateFilePath(template.getColaServiceImpl()), this.configBuilder.getPathInfo().get("service_impl_path") + StrUtil.format("/{}ServiceImpl.java", tableInfo.getEntityName()));

        writer(objectMap, templateFilePath(template.getColaService()), this.configBuilder.getPathInfo().get("service_path") + StrUtil.format("/{}Service.java", tableInfo.getEntityName()));

        // The page-item VO and the detail VO share the dto_detail_vo_path directory and differ
        // only in suffix.
        writer(objectMap, templateFilePath(template.getColaPageItemVO()), this.configBuilder.getPathInfo().get("dto_detail_vo_path") + StrUtil.format("/{}PageItemVO.java", tableInfo.getEntityName()));

        writer(objectMap, templateFilePath(template.getColaDetailVO()), this.configBuilder.getPathInfo().get("dto_detail_vo_path") + StrUtil.format("/{}DetailVO.java", tableInfo.getEntityName()));

        writer(objectMap, templateFilePath(template.getColaEditCmd()), this.configBuilder.getPathInfo().get("dto_cmd_path") + StrUtil.format("/{}EditCmd.java", tableInfo.getEntityName()));

        writer(objectMap, templateFilePath(template.getColaPageQuery()), this.configBuilder.getPathInfo().get("dto_query_path") + StrUtil.format("/{}PageQuery.java", tableInfo.getEntityName()));

        //生成输出gateway、domain
        writer(objectMap, templateFilePath(template.getColaGatewayImpl()), this.configBuilder.getPathInfo().get("gateway_impl_path") + StrUtil.format("/{}GatewayImpl.java", tableInfo.getEntityName()));
        // The gateway interface goes into a "gateway" subfolder of domain_path, while the entity
        // on the next line uses domain_child_path.
        writer(objectMap, templateFilePath(template.getColaGateway()), this.configBuilder.getPathInfo().get("domain_path") + StrUtil.format("/gateway/{}Gateway.java", tableInfo.getEntityName()));
        writer(objectMap, templateFilePath(template.getColaDomain()), this.configBuilder.getPathInfo().get("domain_child_path") + StrUtil.format("/{}Entity.java", tableInfo.getEntityName()));

        //生成输出data相关
        writer(objectMap, templateFilePath(template.getColaMapper()), this.configBuilder.getPathInfo().get("mapper_path") + StrUtil.format("/{}Mapper.java", tableInfo.getEntityName()));

        //生成data层的DB实体类
        writer(objectMap, templateFilePath(template.getColaEntity()), this.configBuilder.getPathInfo().get("data_project_path") + StrUtil.format("/{}DB.java", tableInfo.getEntityName()));

    }

    /**
     * 输出cola pom坐标
     *
     * @param objectMap
     * @throws Exception
     */
    void outPutPomCola(TemplateConfig template, Map<String, Object> objectMap) throws Exception {
        // When the strategy's project-model flag is off, no pom or start class is written, but
        // outPutClassCola still runs for each table.
        if (!this.configBuilder.getStrategyConfig().isProjectModel()) {
            return;
        }
        // batchOutPut calls this once per table, so these same paths are rewritten for every
        // table, each time with that table's object map.
        writer(objectMap, templateFilePath(template.getColaProjectPom()), this.configBuilder.getPathInfo().get("projectPath") + "/pom.xml");
        // Module poms sit in folders named "<projectName>-<module>". For example, project name
        // "shop" gives "shop-adapter/pom.xml" under projectPath.
        writer(objectMap, templateFilePath(template.getColaAdapterPom()), this.configBuilder.getPathInfo().get("projectPath") + StrUtil.format("/{}-adapter/pom.xml", this.configBuilder.getGlobalConfig().getProjectName()));
        writer(objectMap, templateFilePath(template.getColaClientPom()), this.configBuilder.getPathInfo().get("projectPath") + StrUtil.format("/{}-client/pom.xml", this.configBuilder.getGlobalConfig().getProjectName()));
        writer(objectMap, templateFilePath(template.getColaAppPom()), this.configBuilder.getPathInfo().get("projectPath") + StrUtil.format("/{}-app/pom.xml", this.configBuilder.getGlobalConfig().getProjectName()));
        writer(objectMap, templateFilePath(template.getColaDomainPom()), this.configBuilder.getPathInfo().get("projectPath") + StrUtil.format("/{}-domain/pom.xml", this.configBuilder.getGlobalConfig().getProjectName()));
        writer(objectMap, templateFilePath(template.getColaInfrastructurePom()), this.configBuilder.getPathInfo().get("projectPath") + StrUtil.format("/{}-infrastructure/pom.xml", this.configBuilder.getGlobalConfig().getProjectName()));
        writer(objectMap, templateFilePath(template.getColaDataPom()), this.configBuilder.getPathInfo().get("projectPath") + StrUtil.format("/{}-data/pom.xml", this.configBuilder.getGlobalConfig().getProjectName()));
        writer(objectMap, templateFilePath(template.getColaStartPom()), this.configBuilder.getPathInfo().get("projectPath") + StrUtil.format("/{}-start/pom.xml", this.configBuilder.getGlobalConfig().getProjectName()));
        // The start class name is the project name passed through toCamelUpperCase, followed by
        // "Application.java".
        writer(objectMap, templateFilePath(template.getColaStart()), this.configBuilder.getPathInfo().get("start_project_path") + StrUtil.format("/{}Application.java", StringUtils.toCamelUpperCase(this.configBuilder.getGlobalConfig().getProjectName())));
    }

    @Override
    public AbstractTemplateEngine mkdirs() {
        // With no path-info map, nothing is created and the engine is returned unchanged.
        if (ObjectUtil.isNotNull(this.getConfigBuilder().getPathInfo())) {
            this.getConfigBuilder().getPathInfo().forEach((key, value) -> {
                // Keys are ignored. Each value is treated as a directory path.
                File dir = new File(value);
                if (!dir.exists()) {
                    // If mkdirs returns false, nothing is logged and no error is raised, so a
                    // failed creation goes unreported here.
                    if (dir.mkdirs()) {
                        logger.debug("创建目录： [" + value + "]");
                    }
                } else {
                    logger.debug("目录已经存在：[" + value + "]");
                }
            });
            // Both branches return this so that calls can be chained.
            return this;
        } else {
            return this;
        }
    }
}
