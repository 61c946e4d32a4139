package evnotra.contract.models;

// What the player screen is driven by (evnotra.controller.player.PlayerController).
public interface PlayerModel {
}
