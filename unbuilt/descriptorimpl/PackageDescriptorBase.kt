/*
 * Base for a package declaration placed directly under a module. The module becomes its containing
 * declaration, and the last segment of the qualified name becomes its simple name. Annotations
 * default to AnnotationDefaults.EMPTY and the source to none. Visitors are routed to visitPackage,
 * and toString returns a description built once at construction.
 */
package descriptorimpl

import annotations.AnnotationDefaults
import descriptors.ModuleDescriptor
import descriptors.PackageDescriptor
import descriptors.Source
import names.QualifiedName
import visitors.DeclarationVisitor

/**
 * Base for a package with a qualified name inside a module.
 */
public abstract class PackageDescriptorBase(
    module: ModuleDescriptor,
    fqName: QualifiedName
) : ChildDeclarationBase(module, AnnotationDefaults.EMPTY, fqName.lastSegment(), Source.NONE), PackageDescriptor {
    val fqName: QualifiedName = fqName

    private val description =
        "package $fqName of $module"

    final override fun containingDeclaration(): ModuleDescriptor = super.containingDeclaration() as ModuleDescriptor

    final override fun accept(visitor: DeclarationVisitor, data: Any?): Any? =
        visitor.visitPackage(this, data)

    override fun source(): Source = Source.NONE

    override fun toString(): String = description
}
