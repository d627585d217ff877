/*
 * Names five kinds of generated output as bare constants, with no attached data.
 */
package cc.lannerio.code.generator.config;

public enum TemplateType {
    ENTITY,
    SERVICE,
    CONTROLLER,
    MAPPER,
    XML,
}
