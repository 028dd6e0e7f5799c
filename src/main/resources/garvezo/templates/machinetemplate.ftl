<#list datas as m>
<#if m.refine>
REFINEMENT ${m.name}
REFINES ${m.refines}
<#else>
MACHINE ${m.name}
</#if>
<#if m.sets?has_content>
SETS
     ${m.sets}
</#if>
<#if m.definitions?has_content>
DEFINITIONS
     ${m.definitions}
</#if>
<#if m.constants?has_content>
CONSTANTS
     ${m.constants}
</#if>
<#if m.properties?has_content>
PROPERTIES
     ${m.properties}
</#if>
<#if m.variables?has_content>
VARIABLES
     ${m.variables}
</#if>
<#if m.invariant?has_content>
INVARIANT
     ${m.invariant}
</#if>
<#if m.initialization?has_content>
INITIALISATION
     ${m.initialization}
</#if>
<#if m.operations?has_content>
OPERATIONS
${m.operations}
</#if>
END
</#list>
