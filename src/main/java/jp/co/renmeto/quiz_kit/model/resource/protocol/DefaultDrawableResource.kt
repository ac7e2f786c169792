/*
 * Default drawable provider that keeps every inherited property default unchanged.
 */
package jp.co.renmeto.quiz_kit.model.resource.protocol

class DefaultDrawableResource : DrawableResourceInterface
