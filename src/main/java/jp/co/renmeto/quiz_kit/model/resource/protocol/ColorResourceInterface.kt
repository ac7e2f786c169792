/*
 * Marker type for color providers; it declares no members of its own.
 */
package jp.co.renmeto.quiz_kit.model.resource.protocol

interface ColorResourceInterface
