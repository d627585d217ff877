/*
 * Holds the classpath locations of the templates used to generate code, as plain strings with
 * defaults that callers can override. Lombok's @Data generates the getters and setters, and
 * @Accessors(chain = true) makes each setter return this, so several paths can be set in one
 * chained expression.
 */
package cc.lannerio.code.generator.config;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 模板配置
 *
 */
@Data
@Accessors(chain = true)
public class TemplateConfig {
    /**
     * Java source templates, one per generated class; these paths begin with "/" and carry no
     * template-engine suffix.
     */
    private String colaEntity = "/templates/entity.java";
    private String colaMapper = "/templates/mapper.java";
    private String colaDomain = "/templates/domain.java";
    private String colaGateway = "/templates/gateway.java";
    private String colaGatewayImpl = "/templates/gateway_impl.java";
    private String colaPageQuery = "/templates/page_query.java";
    private String colaEditCmd = "/templates/edit_cmd.java";
    private String colaDetailVO = "/templates/detail_vo.java";
    private String colaPageItemVO = "/templates/page_item_vo.java";
    private String colaService = "/templates/cola_service.java";
    private String colaServiceImpl = "/templates/cola_service_impl.java";
    private String colaController = "/templates/cola_controller.java";
    private String colaStart = "/templates/cola_start_application.java";

    /**
     * Maven POM templates, one per module; unlike the Java group, these paths have no leading
     * slash and end in ".vm".
     */
    private String colaProjectPom = "templates/project-pom.xml.vm";
    private String colaAdapterPom = "templates/adapter-project-pom.xml.vm";
    private String colaAppPom = "templates/app-project-pom.xml.vm";
    private String colaClientPom = "templates/client-project-pom.xml.vm";
    private String colaDataPom = "templates/data-project-pom.xml.vm";
    private String colaDomainPom = "templates/domain-project-pom.xml.vm";
    private String colaInfrastructurePom = "templates/infrastructure-project-pom.xml.vm";
    private String colaStartPom = "templates/start-project-pom.xml.vm";

}
